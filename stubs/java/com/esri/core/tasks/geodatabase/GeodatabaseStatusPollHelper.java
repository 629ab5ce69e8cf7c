// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): reads a job status for PollingHelper.
package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.tasks.PollingHelper;
import com.esri.core.internal.tasks.geodatabase.GeodatabaseStatusTask;
import com.esri.core.io.UserCredentials;

public class GeodatabaseStatusPollHelper implements PollingHelper.Poller<GeodatabaseStatusInfo> {
    @Override
    public GeodatabaseStatusInfo fetch(String url, UserCredentials credentials) throws Exception {
        return new GeodatabaseStatusTask(url, credentials).fetchStatus();
    }

    @Override
    public Object statusOf(GeodatabaseStatusInfo status) {
        return status.getStatus();
    }
}
