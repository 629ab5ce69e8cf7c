// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): polls an export job and gives the server folder holding the
// cache (a server request: see ServerTask).
package com.esri.core.tasks.tilecache;

import com.esri.core.internal.tasks.ServerTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.ServerFolder;

public class PollAndFetchTileCacheTask extends ServerTask<ServerFolder> {
    /**
     * The credentials are ignored here, unlike the SDK, which sends them with its requests to a
     * secured service.
     */
    public PollAndFetchTileCacheTask(ExportTileCacheStatus status, UserCredentials credentials,
            TaskListener<ServerFolder> listener) {
        super(status == null ? null : status.serviceUrl, listener);
    }

    /** No job runs here, so there are no statuses to report. */
    public void setStatusCallback(ExportTileCacheStatusCallback statusCallback, CallbackListener<ServerFolder> listener) {
    }
}
