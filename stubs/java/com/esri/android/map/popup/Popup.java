// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): the data a popup shows (info, graphic, feature type) and
// the layout it is shown in.
package com.esri.android.map.popup;

import com.esri.core.map.FeatureType;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;

public class Popup {
    PopupInfo popupInfo;
    Graphic graphic;
    Graphic feature;
    FeatureType mFeatureType;
    private final PopupLayout layout;

    public Popup(PopupInfo popupInfo, Graphic graphic, PopupLayout layout) {
        this.popupInfo = popupInfo;
        this.graphic = graphic;
        this.feature = graphic;
        this.layout = layout;
    }

    public PopupLayout getLayout() {
        return layout;
    }
}
