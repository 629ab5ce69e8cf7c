/*
 * Shows three fixed tabbed pages, each an EcologicalRestorationFragment told which sub-module to
 * show through a "typeModule" argument. onCreate binds the views, sets the toolbar title from the
 * "moduleName" extra sent by the launching screen, and builds a title list and a fragment list
 * from subTitle. It hands both lists to a ViewPagerFragmentAdapter and links the TabLayout to the
 * pager, so tab labels come from the titles and tapping a tab switches pages.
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
import com.example.cityriverchiefoffice.fragment.generalfragment.EcologicalRestorationFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class EcologicalRestorationActivity extends AppCompatActivity {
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
     * Feeds both the tab labels and each fragment's "typeModule" argument, so entry i of titleList
     * and fragmentList belong together.
     */
    String[] subTitle = {"生态修复", "防洪排涝", "清淤工程"};
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();
    EcologicalRestorationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses another screen's layout, which must contain the tabLayoutCheck, viewPagerCheck,
        // toolbar_title, toolbar_back and share ids bound above.
        setContentView(R.layout.activity_shoreline_protect);
        // Must come after setContentView, because the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        title.setText(getIntent().getExtras().getString("moduleName"));
        for (String item : subTitle) {
            titleList.add(item);
        }
        for (int x = 0; x < subTitle.length; x++) {
            fragment = new EcologicalRestorationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("typeModule", subTitle[x]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);

        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList));
        // Runs after the adapter is set so the tabs are created from the adapter's page titles.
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
