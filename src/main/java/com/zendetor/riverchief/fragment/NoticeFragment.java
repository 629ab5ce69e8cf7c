/*
 * Hosts a two-tab pager with a news page and a notice page. onCreateView binds the tab strip and
 * the pager, then initData builds the child fragments, attaches them through the child fragment
 * manager and links the tabs to the pager. A static field keeps one shared instance until
 * onDestroy.
 */
package com.zendetor.riverchief.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.fragment.noticefragment.NewsFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

public class NoticeFragment extends Fragment {

  @BindView(R.id.noticeTabLayout)
  TabLayout tabLayout;

  @BindView(R.id.noticePager)
  ViewPager viewPager;

  ViewPagerFragmentAdapter adapter;
  View view;
  public static NoticeFragment instance = null;

  /**
   * Every call after the first returns the same fragment object until it is destroyed.
   */
  public static NoticeFragment getInstance() {
    if (instance == null) {
      instance = new NoticeFragment();
    }
    return instance;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_notification, container, false);
    ButterKnife.bind(this, view);
    // initData runs on every view creation, so the child pages and the adapter are rebuilt each
    // time.
    initData();
    return view;
  }

  public void initData() {
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> stringList = new ArrayList<>();
    stringList.add("新闻");
    stringList.add("通知");
    // GRAVITY_FILL together with MODE_FIXED gives both tabs an equal share of the strip width.
    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    tabLayout.setTabMode(TabLayout.MODE_FIXED);
    fragmentList.add(new NewsFragment());
    // The name is fully qualified because this class has the same simple name.
    fragmentList.add(new com.example.cityriverchiefoffice.fragment.noticefragment.NoticeFragment());
    // The child fragment manager is used because the pages are nested inside this fragment.
    adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), fragmentList, stringList);
    viewPager.setAdapter(adapter);
    tabLayout.setupWithViewPager(viewPager);
    viewPager.setCurrentItem(0);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (instance == this) {
      instance = null;
    }
  }
}
