/*
 * Shows a grid of five module labels and opens the activity matching the tapped label, passing
 * that label along as the moduleName extra. A static field holds one shared instance, handed out
 * by getInstance and released in onDestroy. onCreateView inflates the layout, binds the views and
 * makes the close image finish the host activity. It then fills the grid through initData, which
 * depends on that binding having already happened.
 */
package com.example.cityriverchiefoffice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.activity.generalmessage.GeneralMajorProjectActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.GeneralWaterQualityActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.HomePageActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.RiverChiefManagerActivity;
import com.example.cityriverchiefoffice.activity.generalmessage.WaterCheckActivity;
import com.example.cityriverchiefoffice.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class GeneralMessageFragment extends Fragment {


    /**
     * Cleared in onDestroy only while it still points at the fragment being destroyed, so tearing
     * down an older fragment cannot erase a newer one.
     */
    public static GeneralMessageFragment instance = null;

    @BindView(R.id.messageGridView)
    GridView gridView;
    @BindView(R.id.finishImg)
    ImageView finishImg;

    View view;

    boolean isLoad = false;
    /**
     * True from view creation until onDestroy.
     */
    boolean isInit = false;


    /**
     * Once created, every later call returns the same instance through the static field until
     * that instance is destroyed.
     */
    public static GeneralMessageFragment getInstance() {
        if (null == instance) {
            instance = new GeneralMessageFragment();
        }
        return instance;
    }


    /**
     * Android re-creates fragments through this public no-argument constructor, for example after
     * a configuration change, and such instances bypass getInstance.
     */
    public GeneralMessageFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_general_message, container, false);
        ButterKnife.bind(this, view);
        finishImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        isInit = true;
        initData();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isInit = false;
        if (instance == this) {
            instance = null;
        }
    }

    public void initData() {


        // The labels are both the grid text and the switch keys below, so renaming one means
        // renaming its case too. A label without a case is shown but does nothing when tapped.
        final List<String> gridList = new ArrayList<>();
        gridList.add("综合首页");
        gridList.add("劣V类管理");
        gridList.add("河长管理");
        gridList.add("河道水质");
        gridList.add("重点项目");

        gridView.setAdapter(new MessageAdapter(getActivity(), gridList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast requires the adapter's item at position i to be a String.
                String str = (String) adapterView.getItemAtPosition(i);
                switch (str) {
                    case "综合首页":
                        // The extra comes from gridList by position rather than from str. Both
                        // give the same label as long as the adapter shows the list unchanged and
                        // in order.
                        startActivity(new Intent(getActivity(), HomePageActivity.class).putExtra("moduleName", gridList.get(i)));
                        break;
                    case "劣V类管理":
                        startActivity(new Intent(getActivity(), WaterCheckActivity.class).putExtra("moduleName", gridList.get(i)));
                        break;
                    case "河长管理":
                        startActivity(new Intent(getActivity(), RiverChiefManagerActivity.class).putExtra("moduleName", gridList.get(i)));
                        break;
                    case "河道水质":
                        startActivity(new Intent(getActivity(), GeneralWaterQualityActivity.class).putExtra("moduleName", gridList.get(i)));
                        break;
                    case "重点项目":
                        startActivity(new Intent(getActivity(), GeneralMajorProjectActivity.class).putExtra("moduleName", gridList.get(i)));
                        break;
                }
            }
        });
    }
}
