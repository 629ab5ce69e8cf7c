// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): fetches a feature service's description (a server request: see ServerTask).
package com.esri.core.internal.tasks.ags;

import com.esri.core.ags.FeatureServiceInfo;
import com.esri.core.internal.tasks.ServerTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

public class FeatureServiceInfoTask extends ServerTask<FeatureServiceInfo> {
    public FeatureServiceInfoTask(String url, UserCredentials credentials) {
        this(url, credentials, null);
    }

    public FeatureServiceInfoTask(String url, UserCredentials credentials, TaskListener<FeatureServiceInfo> listener) {
        super(url, listener);
    }

    public FeatureServiceInfo fetchInfo() throws Exception {
        throw unavailable();
    }
}
