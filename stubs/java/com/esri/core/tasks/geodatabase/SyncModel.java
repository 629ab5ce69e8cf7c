// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): whether a sync runs per geodatabase or per layer.
package com.esri.core.tasks.geodatabase;

public enum SyncModel {
    GEODATABASE, LAYER
}
