// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): popup helpers.
package com.esri.android.map.popup;

import android.content.Context;
import android.util.TypedValue;

final class PopupUtil {
    private PopupUtil() {
    }

    static int convertDpInPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
