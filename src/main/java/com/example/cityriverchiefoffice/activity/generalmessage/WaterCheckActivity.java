/*
 * Shows three tabbed pages for one module using its own activity_water_check layout. onCreate
 * pairs the subTitle labels with the fragment list by position and hands both to
 * ViewPagerFragmentAdapter. It then links the TabLayout to the ViewPager, so tapping a tab and
 * swiping stay in step. The toolbar title comes from the launching intent.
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
import com.example.cityriverchiefoffice.fragment.generalfragment.SmallWaterFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.TreatmentProjectFragment;
import com.example.cityriverchiefoffice.fragment.generalfragment.WaterQualityStandardFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class WaterCheckActivity extends AppCompatActivity {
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
     * The order must match fragmentList: 水质达标 pairs with WaterQualityStandardFragment, 小微水体 with
     * SmallWaterFragment, and 治理项目 with TreatmentProjectFragment.
     */
    String[] subTitle = {"水质达标", "小微水体","治理项目"};//fragment 的 标题数组

    List<Fragment> fragmentList;//fragment 的 集合
    List<String> titleList;//标题集合


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_check);
        ButterKnife.bind(this);
        fragmentList=new ArrayList<>();
        titleList=new ArrayList<>();
        // The launching intent must carry extras, and their moduleName string becomes the toolbar
        // title.
        title.setText(getIntent().getExtras().getString("moduleName"));
        for (String s:subTitle) {
            titleList.add(s);
        }
        fragmentList.add(WaterQualityStandardFragment.getInstance());
        fragmentList.add(SmallWaterFragment.getInstance());
        fragmentList.add(TreatmentProjectFragment.getInstance());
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
