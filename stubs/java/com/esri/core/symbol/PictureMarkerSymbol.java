// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): marker drawn from a Drawable; its
// size is the drawable's intrinsic size.
package com.esri.core.symbol;

import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol extends MarkerSymbol {
    private final transient Drawable drawable;

    public PictureMarkerSymbol(Drawable drawable) {
        this.drawable = drawable;
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
