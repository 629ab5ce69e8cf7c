// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): submits a sync job and yields its status url (a server request: see ServerTask).
package com.esri.core.internal.tasks.geodatabase;

import com.esri.core.internal.tasks.ServerTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geodatabase.SyncGeodatabaseParameters;

public class SyncGeodatabaseJobTask extends ServerTask<String> {
    public SyncGeodatabaseJobTask(SyncGeodatabaseParameters params, String url, UserCredentials credentials,
            TaskListener<String> listener) {
        super(url, listener);
    }
}
