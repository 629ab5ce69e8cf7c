// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): receives each status of a geodatabase job.
package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.tasks.PollingHelper;

public interface GeodatabaseStatusCallback extends PollingHelper.StatusCallback<GeodatabaseStatusInfo> {
}
