/*
 * Reads the current display metrics from a Context's resources, both for the screen width and for
 * turning dp lengths into pixels.
 */
package com.example.cityriverchiefoffice.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen size and unit conversion for the current display.
 */
public class ScreenUtils {

    /**
     * Width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts dp to whole pixels, e.g. 200 dp is 600 px at density 3.
     */
    public static int dp2px(Context context, int dp) {
        // applyDimension returns a float and the cast drops the fraction: 15 dp at density 2.75 is
        // 41.25, which becomes 41 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
