/*
 * Shows two fixed tabbed pages, each a HeadWatersFragment whose "typeModule" argument names the
 * sub-module it shows. onCreate binds the views and sets the toolbar title from the "moduleName"
 * extra passed by the launcher. It then fills a title list and a fragment list in the same order
 * from subTitle and gives both to a ViewPagerFragmentAdapter. The TabLayout is attached to the
 * pager so the two labels act as tabs and stay in step with swipes.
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
import com.example.cityriverchiefoffice.fragment.generalfragment.HeadWatersFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentGovernanceActivity extends AppCompatActivity {
    @BindView(R.id.tabLayoutCheck)
    TabLayout tabLayout;
    @BindView(R.id.viewPagerCheck)
    ViewPager viewPager;

    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.toolbar_back)
    ImageView back;
    @BindView(R.id.share)
    ImageView share;
    /**
     * The order here sets the tab order and the order of fragments, so index i of both lists
     * refers to the same sub-module.
     */
    String[] subTitle = {"饮用水源", "综合整治"};
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();
    HeadWatersFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the other tabbed module screens, so the bound ids must exist in
        // it.
        setContentView(R.layout.activity_shoreline_protect);
        // Binding has to follow setContentView or the annotated fields would stay unset.
        ButterKnife.bind(this);
        title.setText(getIntent().getExtras().getString("moduleName"));
        for (String item : subTitle) {
            titleList.add(item);
        }
        for (int x = 0; x < subTitle.length; x++) {
            fragment = new HeadWatersFragment();
            Bundle bundle = new Bundle();
            bundle.putString("typeModule", subTitle[x]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);

        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList));
        // Called after setAdapter so the tabs take their labels from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @OnClick({R.id.toolbar_back, R.id.share})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
