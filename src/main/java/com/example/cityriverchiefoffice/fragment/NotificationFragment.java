/*
 * Hosts a tab strip over a pager with two child pages, built in initData right after onCreateView
 * binds the views. A static field shares one instance through getInstance and is released in
 * onDestroy only when it still refers to the fragment being destroyed.
 */
package com.example.cityriverchiefoffice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.fragment.noticefragment.NewsFragment;
import com.example.cityriverchiefoffice.fragment.noticefragment.NoticeFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment {

    public static NotificationFragment instance = null;

    @BindView(R.id.noticeTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.noticePager)
    ViewPager viewPager;

    View view;

    List<Fragment> fragmentList;
    List<String> titles;
    ViewPagerFragmentAdapter adapter;

    public static NotificationFragment getInstance(){
        if (null == instance){
            instance = new NotificationFragment();
        }
        return instance;
    }

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this,view);
        initData();
        return view;
    }
    public void initData(){
        // fragmentList and titles are filled in the same order, so index 0 pairs the first title
        // with NewsFragment and index 1 pairs the second with NoticeFragment.
        fragmentList = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("新闻");
        titles.add("通知");
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        fragmentList.add(new NewsFragment());
        fragmentList.add(new NoticeFragment());
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // host activity.
        adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(),fragmentList,titles);
        viewPager.setAdapter(adapter);
        // Tabs are rebuilt from the pager adapter, so their text is whatever page titles the
        // adapter reports.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }


}
