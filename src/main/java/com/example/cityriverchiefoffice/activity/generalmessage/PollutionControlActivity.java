/*
 * Shows a tabbed screen with four pages, one per pollution-control category title. onCreate builds
 * a separate IndustrialManagerFragment for each title, passing the title as typeModule. The
 * fragment list and title list, in the same order, go to a ViewPager adapter that the TabLayout
 * then follows for its tabs.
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
import com.example.cityriverchiefoffice.fragment.generalfragment.IndustrialManagerFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PollutionControlActivity extends AppCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.toolbar_back)
    ImageView back;
    @BindView(R.id.viewPagerCheck)
    ViewPager viewPager;
    @BindView(R.id.tabLayoutCheck)
    TabLayout tabLayout;
    /**
     * Holds only the last fragment created in the loop; each page has its own instance in
     * fragmentList.
     */
    IndustrialManagerFragment fragment;
    String[] subTitle = new String[]{"工业治理", "设施建设", "农业治理", "水产治理"};
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoreline_protect);
        ButterKnife.bind(this);
        title.setText(getIntent().getExtras().getString("moduleName"));
        for (String aSubTitle : subTitle) {
            titleList.add(aSubTitle);
        }
        // fragmentList and titleList are filled in the same order from subTitle, so index i of
        // each describes the same tab.
        for (int i = 0; i < subTitle.length; i++) {
            fragment = new IndustrialManagerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("typeModule", subTitle[i]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // Fixed mode spreads all four tabs across the width without scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * Only toolbar_back has a case; a click on the other bound id matches nothing and does
     * nothing.
     */
    @OnClick({R.id.toolbar_back, 2131231769})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
