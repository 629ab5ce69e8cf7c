// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): id of a map-service sub-layer.
package com.esri.android.map.ags;

public class ArcGISLayerInfo {
    private final int id;

    public ArcGISLayerInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
