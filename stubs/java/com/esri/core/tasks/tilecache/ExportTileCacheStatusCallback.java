// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): receives each job state of a tile-cache export.
package com.esri.core.tasks.tilecache;

public interface ExportTileCacheStatusCallback {
    void statusUpdated(TileCacheJobResource jobResource);
}
