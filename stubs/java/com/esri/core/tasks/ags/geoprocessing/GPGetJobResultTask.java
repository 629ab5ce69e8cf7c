// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): fetches a job result (a server request: see ServerTask).
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.tasks.ServerTask;
import com.esri.core.io.UserCredentials;

public class GPGetJobResultTask extends ServerTask<Object> {
    public GPGetJobResultTask(GPGetJobResultParameters params, String url, UserCredentials credentials) {
        // Here params and credentials are ignored, unlike the ArcGIS task, which sends them with
        // its request.
        super(url, null);
    }

    public Object execute() throws Exception {
        throw unavailable();
    }
}
