/*
 * Shows key-project figures in two swipeable tabs, one for project counts and one for investment
 * amounts, each backed by its own fragment. The toolbar back button closes the screen, and the
 * subtitle opens FirstStepActivity.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.content.Intent;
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
import com.example.cityriverchiefoffice.fragment.workbenchfragment.MajorProjectCountFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.MajorProjectInvestmentFragment;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.workbench.sendsupervision.FirstStepActivity;

import java.util.ArrayList;
import java.util.List;

public class MajorProjectActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.toolbar_subtitle)
    TextView toolbar_subtitle;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    ViewPagerFragmentAdapter adapter;
    List<Fragment> fragmentList;
    List<String> titleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major_project);
        ButterKnife.bind(this);
        ButterKnife.bind(this);
        toolbar_subtitle.setVisibility(View.VISIBLE);
        share.setVisibility(View.GONE);
        title.setText("重点项目");
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();

        // Titles and fragments are matched by index, so the first tab pairs the count title with
        // MajorProjectCountFragment and the second pairs the investment title with
        // MajorProjectInvestmentFragment.
        titleList.add("项目数");
        titleList.add("投资额");
        fragmentList.add(MajorProjectCountFragment.getInstance());
        fragmentList.add(MajorProjectInvestmentFragment.getInstance());
        // Fixed mode spreads the two tabs across the full width instead of scrolling them.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // Linking the tabs to the pager keeps tab selection and swiping in sync; this needs the
        // adapter set first.
        tabLayout.setupWithViewPager(viewPager);
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_subtitle})
    void myClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            // The subtitle button starts FirstStepActivity.
            case R.id.toolbar_subtitle:
                startActivity(new Intent(this, FirstStepActivity.class));
                break;
        }
    }
}
