/*
 * Measures with the same oversized AT_MOST height spec as MyListView, so the list reports the full
 * height of every group and child row now shown. A ScrollView around it does the scrolling, and
 * the height is measured again after each expand or collapse.
 */
package com.example.cityriverchiefoffice.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that is as tall as all its visible groups and children and does not
 * scroll itself, for use inside a ScrollView. Expanding or collapsing a group changes its height.
 */
public class ResizeExpandableListView extends ExpandableListView {

    public ResizeExpandableListView(Context context) {
        super(context);
    }

    public ResizeExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec reserves for it.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
