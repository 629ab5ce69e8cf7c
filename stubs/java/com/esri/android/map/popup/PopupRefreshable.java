// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a popup part that redraws from its data.
package com.esri.android.map.popup;

public interface PopupRefreshable {
    void refresh();
}
