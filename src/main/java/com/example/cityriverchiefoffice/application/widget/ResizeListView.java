/*
 * Adds nothing to MyListView but the three view constructors, each passing its arguments straight
 * up, so it can appear in XML layouts under its own tag.
 */
package com.example.cityriverchiefoffice.application.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height list as MyListView, under the name the patrol record screen uses.
 */
public class ResizeListView extends MyListView {

    public ResizeListView(Context context) {
        super(context);
    }

    public ResizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
