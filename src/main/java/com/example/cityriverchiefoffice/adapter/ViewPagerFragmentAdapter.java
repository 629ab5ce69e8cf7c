/*
 * A FragmentPagerAdapter that tracks pages by fragment identity rather than by position. getItemId
 * and getItemPosition together let setData swap in a new fragment list: fragments that are still
 * listed keep their pages, and the rest are dropped.
 */
package com.example.cityriverchiefoffice.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages built from a list of fragments, with the tab titles from a parallel list. Either list may
 * still be null when the adapter is made; setData puts new lists in and the pager shows the new
 * fragments. Pages get setUserVisibleHint calls, which some fragments use to load on first view.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titleList;

    public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    /**
     * The lists are kept, not copied, and must have the same order.
     */
    public void setData(List<Fragment> fragmentList, List<String> titleList) {
        this.fragmentList = fragmentList;
        this.titleList = titleList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Only called for positions below getCount, which is 0 while the list is null.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    /**
     * Each fragment instance gets its own id, so a fragment put in by setData is not confused
     * with the one that held its position before.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragmentList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment that is still listed reports its new index, so the pager moves it; one that
        // is no longer listed gets POSITION_NONE and is removed. For example, after setData([B,
        // C]) the old page A is removed and B moves to 0.
        int index = fragmentList == null ? -1 : fragmentList.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives null instead of throwing, so the title list may be shorter than
        // the fragment list.
        return titleList == null || position >= titleList.size() ? null : titleList.get(position);
    }
}
