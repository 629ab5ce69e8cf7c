// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): settings of a sync: replica id, model, direction, layers,
// upload id and server generation.
package com.esri.core.tasks.geodatabase;

import java.util.ArrayList;
import java.util.List;

public class SyncGeodatabaseParameters {
    private String geodatabaseId;
    private String uploadId;
    private SyncModel syncModel = SyncModel.GEODATABASE;
    private SyncDirection syncDirection = SyncDirection.BIDIRECTIONAL;
    private final List<LayerSyncInfo> syncLayers = new ArrayList<LayerSyncInfo>();
    private long geodatabaseServerGen;

    public String getGeodatabaseId() {
        return geodatabaseId;
    }

    public void setGeodatabaseId(String geodatabaseId) {
        this.geodatabaseId = geodatabaseId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public SyncModel getSyncModel() {
        return syncModel;
    }

    public SyncDirection getSyncDirection() {
        return syncDirection;
    }

    public List<LayerSyncInfo> getSyncLayers() {
        return syncLayers;
    }

    public void setGeodatabaseServerGen(long gen) {
        geodatabaseServerGen = gen;
    }
}
