// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): submits a tile-cache export (or size estimate) and polls
// it (a server request: see ServerTask). It ends FAILED, carrying that error as its message.
package com.esri.core.tasks.tilecache;

import com.esri.core.internal.tasks.ServerTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;
import com.esri.core.tasks.ags.geoprocessing.GPMessage;

public class RequestAndPollTileCacheTask extends ServerTask<ExportTileCacheStatus> {
    private final String url;

    public RequestAndPollTileCacheTask(ExportTileCacheParameters params, String url, UserCredentials credentials,
            TaskListener<ExportTileCacheStatus> acceptedListener, TaskListener<ExportTileCacheStatus> completeListener) {
        super(url, acceptedListener);
        this.url = url;
    }

    /** No job runs here, so there are no statuses to report. */
    public void setStatusCallback(ExportTileCacheStatusCallback statusCallback,
            CallbackListener<ExportTileCacheStatus> listener) {
    }

    /**
     * Does nothing here, unlike the SDK, where true submits a size estimate in place of an export.
     */
    public void setEstimateSize(boolean estimate) {
    }

    @Override
    protected ExportTileCacheStatus failed(Exception e) {
        return new ExportTileCacheStatus(new TileCacheJobResource(GPJobResource.JobStatus.FAILED,
                new GPMessage[] {new GPMessage(e.getMessage())}), url);
    }
}
