/*
 * Shows one grid of module labels taken from the children of the "综合信息" node in the cached module
 * tree, and opens a matching activity when a label is tapped. All of the work happens in
 * onCreateView: it binds the grid, builds the label list, sets the adapter and attaches the
 * listener. The listener passes the tapped label as "moduleName" and picks the activity by that
 * label. The fragment is held as a static singleton that onDestroy releases.
 */
package com.sellevik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetor.riverchief.problemrecord.ProblemRecordsActivity;
import com.example.cityriverchiefoffice.activity.workbench.WaterQualityActivity;
import com.example.cityriverchiefoffice.adapter.MessageAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.bean.SystemModuleBean;
import com.sellevik.generalmessage.PatrolSituationActivity;
import com.sellevik.generalmessage.ProjectProgressActivity;
import com.sellevik.generalmessage.RiverChiefMessageActivity;
import com.sellevik.generalmessage.RiverMessageActivity;
import com.sellevik.generalmessage.SpecialQueriesActivity;
import com.sellevik.workbench.ShowFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

public class GeneralFragment extends Fragment {
    @BindView(R.id.gridView)
    GridView gridView;
    /**
     * Static slot set by getInstance and cleared in onDestroy; unlike BenchFragment, no arguments
     * bundle is attached.
     */
    public static GeneralFragment instance = null;
  View view;
    /**
     * Same lazy singleton as BenchFragment. The static instance is created once and returned to
     * every later caller until it is destroyed.
     */
    public static GeneralFragment getInstance() {
        if (instance == null) {
            instance = new GeneralFragment();
        }
        return instance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_general, container, false);
        ButterKnife.bind(this, view);
      // Final because the click listener captures it to look up moduleName by position; it is
      // rebuilt in tree order on every onCreateView.
      final List<String> list = new ArrayList<String>();

      // Same precondition as BenchFragment: the tree must already be cached and hold at least one
      // message entry, and only that first entry is searched.
      SystemModuleBean bean = (SystemModuleBean) WYObject.getObject(getActivity(), AppConfig.SystemModules);
      SystemModuleBean.MessageBean messageBeen = bean.getMessage().get(0);
      List<SystemModuleBean.MessageBean.ChildrensBeanX> childrensBeanXes = messageBeen.getChildrens();
      for (int i = 0; i < childrensBeanXes.size(); i++) {
        // Every child named "综合信息" contributes all its children's names, so two such nodes yield
        // repeated labels; with none, the grid stays empty.
        if (childrensBeanXes.get(i).getName().equals("综合信息")) {
          for (int j = 0; j < childrensBeanXes.get(i).getChildrens().size(); j++)
          {
            list.add(childrensBeanXes.get(i).getChildrens().get(j).getName());
          }
        }
      }




        // The adapter is built with the two-argument form, without a to-do count, unlike
        // BenchFragment's main grid.
        gridView.setAdapter(new MessageAdapter(getActivity(),list));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Labels with no case fall to default and open nothing. moduleName is set before
                // the switch and no branch replaces the intent, so every started activity receives
                // it.
                String item = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent();
            intent.putExtra("moduleName", list.get(position));
                switch (item) {
                    case "问题情况":
                        intent.setClass(getActivity(), ProblemRecordsActivity.class);
                        startActivity(intent);
                        break;
                    case "巡查情况":
                        intent.setClass(getActivity(), PatrolSituationActivity.class);
                        startActivity(intent);
                        break;
                    case "专题查询":
                        intent.setClass(getActivity(), SpecialQueriesActivity.class);
                        startActivity(intent);
                        break;
                    // These labels open ShowFragmentActivity, which only "moduleName" tells apart.
                    case "统计汇总":
                    case "图上治河":
                    case "通知公告":
                    case "工作台":
                        intent.setClass(getActivity(), ShowFragmentActivity.class);
                        startActivity(intent);
                        break;
                    case "河道信息":
                        intent.setClass(getActivity(), RiverMessageActivity.class);
                        startActivity(intent);
                        break;
                    case "水质情况":
                        intent.setClass(getActivity(), WaterQualityActivity.class);
                        startActivity(intent);
                        break;
                    case "项目进度":
                        intent.setClass(getActivity(), ProjectProgressActivity.class);
                        startActivity(intent);
                        break;
                    case "河长信息":
                        intent.setClass(getActivity(), RiverChiefMessageActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }


            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the fragment held in the slot clears it, so destroying a stale instance leaves a
        // newer one in place.
        if (instance == this) {
            instance = null;
        }
    }
}
