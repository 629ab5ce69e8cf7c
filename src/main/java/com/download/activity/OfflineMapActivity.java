/*
 * Shows offline map downloads as three swipeable tabs: downloaded, downloading and the city list.
 * onCreate inflates the layout and binds the views. It then builds a fragment list and a parallel
 * title array and hands both to a pager adapter. The tab layout takes its tab labels from that
 * adapter, and the finish image only closes the activity.
 */
package com.download.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.download.fragment.CityListFragment;
import com.download.fragment.DownLoadCityFragment;
import com.download.fragment.LocalCityFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

public class OfflineMapActivity extends AppCompatActivity {

    @BindView(R.id.finish)
    ImageView mFinish;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private List<Fragment> fragments;
    /**
     * Indexed by page position alongside fragments, so both must keep the same order and length; a
     * shorter array would throw in getPageTitle.
     */
    private String[] titles = new String[]{"已下载","下载中","城市列表"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map);
        // Must come after setContentView, since binding looks the annotated views up in the
        // inflated layout.
        ButterKnife.bind(this);

        fragments = new ArrayList<>();
        fragments.add(LocalCityFragment.getInstance());
        fragments.add(DownLoadCityFragment.getInstance());
        fragments.add(CityListFragment.getInstance());

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        // Called after setAdapter so the tabs are built from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
        // With only three pages, a limit of 3 keeps every other page's fragment alive instead of
        // destroying it when it leaves the screen.
        mViewPager.setOffscreenPageLimit(3);
    }

    @OnClick({R.id.finish})
    public void onViewClicked() {
        finish();
    }
}
