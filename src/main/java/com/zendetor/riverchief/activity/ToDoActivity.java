package com.zendetor.riverchief.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendetor.riverchief.fragment.ToDoFragment;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

public class ToDoActivity extends AppCompatActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_do);
        // Must run after setContentView: the binding searches the inflated window views, and the
        // annotated fields stay null until it runs.
        ButterKnife.bind(this);
        title.setText("待办事项");
        initData();
    }

    @OnClick(R.id.finish)
    void myClick() {
        finish();
    }

    public void initData() {
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        titleList.add("未处理");
        titleList.add("已处理");

        // The loading dialog is put up before the pages are built and attached.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        for (int i = 0; i < titleList.size(); i++) {
            ToDoFragment f = new ToDoFragment();
            Bundle bundle = new Bundle();
            // The tab label doubles as the fragment's "type" value, so changing a title string
            // also changes what that fragment receives.
            bundle.putString("type", titleList.get(i));
            f.setArguments(bundle);
            fragmentList.add(f);
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter gets the same titleList in the same order as fragmentList, so index i pairs
        // a title with its page.
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList));
        // Called after setAdapter because the tabs are built from the pager's current adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

}
