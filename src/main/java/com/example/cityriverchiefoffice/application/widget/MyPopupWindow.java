/*
 * Both showAsDropDown overloads first run fitBelow, which turns a MATCH_PARENT height into a pixel
 * height. That height runs from the anchor's bottom edge to the screen bottom, and is set before
 * the base class places the popup.
 */
package com.example.cityriverchiefoffice.application.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow for the filter drop-downs. It is not focusable and does not close on an outside
 * tap unless the caller turns that on, so a header tap can toggle it through isShowing. A
 * MATCH_PARENT height is cut to the space below the anchor, so the popup never covers the header
 * it drops from.
 */
public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        fitBelow(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fitBelow(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void fitBelow(View anchor) {
        // Once setHeight has run, the height is a pixel value, so later shows keep the height
        // worked out for the first anchor.
        if (getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // Example: a screen 1920 px high with the anchor bottom at 400 px gives a 1520 px
            // popup.
            setHeight(screenHeight - rect.bottom);
        }
    }
}
