/*
 * Shows a river chief's information as three tab pages: basic information, patrol situation and
 * problem records. onCreate binds the views, fills fragmentList and titleList in matching order,
 * and gives both to a pager adapter. Because the lists match, page i gets title i. The tab layout
 * then builds its tabs from that pager. The finish button closes the activity.
 */
package com.example.cityriverchiefoffice.activity.workbench.riverchief;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.BaseRiverChiefInfoFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.RiverChiefCheckInfoFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.RiverChiefWorkInfoFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RiverChiefInfoActivity extends AppCompatActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * This order must match the fragment order added in onCreate, because titles pair with pages
     * by index.
     */
    String []titles={"基本信息","巡查情况","问题记录"};
    List<Fragment> fragmentList=new ArrayList<>();
    List<String> titleList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_chief_info);
        // Binding must follow setContentView, because it looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);
        title.setText("河长管理");
        fragmentList.add(BaseRiverChiefInfoFragment.getInstance());
        fragmentList.add(RiverChiefWorkInfoFragment.getInstance());
        fragmentList.add(RiverChiefCheckInfoFragment.getInstance());
        for(String str:titles){
            titleList.add(str);
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);//设置TableLayout的模式  固定模式，平分
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);//设置TabLayout的对齐方式 填充
        //创建适配器
        ViewPagerFragmentAdapter adapter=new ViewPagerFragmentAdapter(getSupportFragmentManager(),fragmentList,titleList);
        viewPager.setAdapter(adapter);
        // With only three pages, a limit of 3 keeps every page created, so switching tabs never
        // rebuilds a fragment.
        viewPager.setOffscreenPageLimit(3);
        // The pager already has its adapter at this point, so the tabs are created from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
    @OnClick(R.id.finish)
    void myClick(){
        finish();
    }
}
