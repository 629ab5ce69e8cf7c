// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a content view shown on the
// MapView at the screen position of a map point.
package com.esri.android.map;

import android.view.View;

import com.esri.core.geometry.Point;

public class Callout {
    private final MapView map;
    private View content;

    Callout(MapView map) {
        this.map = map;
    }

    public void show(Point anchor, View contentView) {
        hide();
        content = contentView;
        Point screen = map.toScreenPoint(anchor);
        if (screen != null) {
            contentView.setTranslationX((float) screen.getX());
            contentView.setTranslationY((float) screen.getY());
        }
        map.addView(contentView);
    }

    public void hide() {
        if (content != null) {
            map.removeView(content);
            content = null;
        }
    }
}
