// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): reads a geodatabase job's status from its url. The server request is not rebuilt (see
// ServerTask), so the status read is always FAILED, carrying that error.
package com.esri.core.internal.tasks.geodatabase;

import com.esri.core.internal.tasks.ServerTask;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geodatabase.GeodatabaseStatusInfo;

public class GeodatabaseStatusTask extends ServerTask<GeodatabaseStatusInfo> {
    private final String url;

    public GeodatabaseStatusTask(String url, UserCredentials credentials) {
        super(url, null);
        this.url = url;
    }

    @Override
    protected GeodatabaseStatusInfo failed(Exception e) {
        return GeodatabaseStatusInfo.failed(url, e);
    }

    public GeodatabaseStatusInfo fetchStatus() throws Exception {
        return call();
    }
}
