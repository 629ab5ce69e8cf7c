// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): per-layer sync settings.
package com.esri.core.tasks.geodatabase;

public class LayerSyncInfo {
    private final int layerId;
    private final SyncDirection syncDirection;
    private long serverGen;

    public LayerSyncInfo(int layerId, SyncDirection syncDirection) {
        this.layerId = layerId;
        this.syncDirection = syncDirection;
    }

    public int getLayerId() {
        return layerId;
    }

    public SyncDirection getSyncDirection() {
        return syncDirection;
    }

    public void setServerGen(long serverGen) {
        this.serverGen = serverGen;
    }
}
