/*
 * Uses the same measuring trick as MyGridView, for a ListView: whatever height the parent offers
 * is discarded in favour of a very large AT_MOST limit, so the list is laid out at its full
 * content height.
 */
package com.example.cityriverchiefoffice.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows and does not scroll itself, for lists placed inside
 * a ScrollView.
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged; only the height is widened, and the shift keeps
        // the size inside the MeasureSpec size bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
