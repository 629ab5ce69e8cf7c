// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): the replica to unregister.
package com.esri.core.tasks.geodatabase;

public class UnregisterGeodatabaseParams {
    private final String geodatabaseId;

    public UnregisterGeodatabaseParams(String geodatabaseId) {
        this.geodatabaseId = geodatabaseId;
    }
}
