// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): polls a generate job until it is no longer pending and
// gives the server file of a completed job.
package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.tasks.PollingHelper;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.ServerFile;

public class PollAndFetchGeodatabaseTask {
    private final GeodatabaseStatusInfo start;
    private final UserCredentials credentials;
    private final PollingHelper<GeodatabaseStatusInfo> pollingHelper = new PollingHelper<GeodatabaseStatusInfo>();
    private GeodatabaseStatusInfo status;

    public PollAndFetchGeodatabaseTask(GeodatabaseStatusInfo start, UserCredentials credentials) {
        this.start = start;
        this.credentials = credentials;
    }

    public void setStatusCallback(GeodatabaseStatusCallback statusCallback, CallbackListener<?> errorListener) {
        pollingHelper.setCallbacks(statusCallback, errorListener);
    }

    public GeodatabaseStatusInfo getStatus() {
        return status;
    }

    /** The result file of a completed job, or null. */
    public ServerFile call() throws Exception {
        status = pollingHelper.poll(1000, start.getUpdateUrl(), credentials, GeodatabaseStatusInfo.Status.PENDING,
                new GeodatabaseStatusPollHelper());
        if (status == null || !status.succeeded()) {
            return null;
        }
        ServerFile file = new ServerFile(status.getResultUrl());
        file.setCredentials(credentials);
        return file;
    }
}
