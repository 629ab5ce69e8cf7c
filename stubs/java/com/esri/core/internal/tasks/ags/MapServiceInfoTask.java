// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): fetches a map service's description (a server request: see ServerTask).
package com.esri.core.internal.tasks.ags;

import com.esri.core.ags.MapServiceInfo;
import com.esri.core.internal.tasks.ServerTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

public class MapServiceInfoTask extends ServerTask<MapServiceInfo> {
    public MapServiceInfoTask(String url, UserCredentials credentials) {
        this(url, credentials, null);
    }

    public MapServiceInfoTask(String url, UserCredentials credentials, TaskListener<MapServiceInfo> listener) {
        super(url, listener);
    }

    public MapServiceInfo execute() throws Exception {
        throw unavailable();
    }
}
