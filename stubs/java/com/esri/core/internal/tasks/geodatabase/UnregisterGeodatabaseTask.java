// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): unregisters a replica on the server (a server request: see ServerTask).
package com.esri.core.internal.tasks.geodatabase;

import com.esri.core.internal.tasks.ServerTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geodatabase.GeodatabaseTaskResult;
import com.esri.core.tasks.geodatabase.UnregisterGeodatabaseParams;

public class UnregisterGeodatabaseTask extends ServerTask<GeodatabaseTaskResult> {
    public UnregisterGeodatabaseTask(UnregisterGeodatabaseParams params, String url, UserCredentials credentials,
            TaskListener<GeodatabaseTaskResult> listener) {
        super(url, listener);
    }
}
