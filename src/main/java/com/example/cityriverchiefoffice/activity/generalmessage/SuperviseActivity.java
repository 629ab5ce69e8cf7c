/*
 * Shows three tabbed pages for one module, each page backed by its own fragment. It uses the
 * activity_shoreline_protect layout, so that layout must supply every id bound below. onCreate
 * pairs the subTitle labels with the fragment list by position and passes both to
 * ViewPagerFragmentAdapter. It then links the TabLayout to the ViewPager so tabs and swipes stay
 * in step. The toolbar title comes from the launching intent.
 */
package com.example.cityriverchiefoffice.activity.generalmessage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.fragment.generalfragment.CapacityBuildingFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.EcologicalRestorationFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.ProblemSolvingFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.RiverChiefPatrolFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SuperviseActivity extends AppCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.toolbar_back)
    ImageView back;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.tabLayoutCheck)
    TabLayout tabLayout;
    @BindView(R.id.viewPagerCheck)
    ViewPager viewPager;

    /**
     * The order must match fragmentList: 能力建设 pairs with CapacityBuildingFragment, 河长巡查 with
     * RiverChiefPatrolFragment, and 问题解决 with ProblemSolvingFragment.
     */
    String[] subTitle = {"能力建设","河长巡查","问题解决"};//fragment 的 标题数组

    List<Fragment> fragmentList;//fragment 的 集合
    List<String> titleList;//标题集合
    EcologicalRestorationFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoreline_protect);
        ButterKnife.bind(this);
        fragmentList=new ArrayList<>();
        titleList=new ArrayList<>();
        // The launching intent must carry extras, and their moduleName string becomes the toolbar
        // title.
        title.setText(getIntent().getExtras().getString("moduleName"));
        for (String s:subTitle) {
            titleList.add(s);
        }
        fragmentList.add(CapacityBuildingFragment.getInstance());
        fragmentList.add(RiverChiefPatrolFragment.getInstance());
        fragmentList.add(ProblemSolvingFragment.getInstance());
        // Fixed mode gives the three tabs equal width without scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(),fragmentList,titleList));
        // The tabs are built from the adapter's pages and follow page changes in both directions.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }
    @OnClick({R.id.toolbar_back,R.id.share})
    void click(View v){
        // Only the back button has a case here, and it finishes the activity.
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
