// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): the attributes part of the default popup layout. The
// SDK's view is not rebuilt: this is an empty vertical container.
package com.esri.android.map.popup;

import android.content.Context;
import android.widget.LinearLayout;

public class ArcGISAttributeView extends LinearLayout {
    public ArcGISAttributeView(Context context, Popup popup) {
        super(context);
        setOrientation(VERTICAL);
    }
}
