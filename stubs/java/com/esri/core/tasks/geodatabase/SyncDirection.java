// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): which way a sync sends edits.
package com.esri.core.tasks.geodatabase;

public enum SyncDirection {
    DOWNLOAD, UPLOAD, BIDIRECTIONAL
}
