/*
 * A PagerAdapter that adds a supplied view to the pager when its page is needed and removes it
 * when the page is dropped. The view is its own page key, so isViewFromObject compares identity.
 */
package com.example.cityriverchiefoffice.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages that are ready-made views, with the tab titles from a parallel list in the same order.
 */
public class ViewPagerViewAdapter extends PagerAdapter {
    private List<View> viewList;
    private List<String> titleList;

    public ViewPagerViewAdapter(List<View> viewList, List<String> titleList) {
        this.viewList = viewList;
        this.titleList = titleList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // addView throws IllegalStateException for a view that already has a parent; destroyItem
        // removes the view first, so it can be added again later.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getCount, this has no null check or bounds check: titleList needs one entry per
        // view.
        return titleList.get(position);
    }
}
