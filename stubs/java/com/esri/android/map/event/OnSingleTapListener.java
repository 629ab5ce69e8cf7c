// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): single-tap callback of MapView.
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnSingleTapListener extends Serializable {
    void onSingleTap(float x, float y);
}
