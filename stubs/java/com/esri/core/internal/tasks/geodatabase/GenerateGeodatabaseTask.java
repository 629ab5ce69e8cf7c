// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): submits a create-replica job and yields its status url (a server request: see ServerTask).
package com.esri.core.internal.tasks.geodatabase;

import com.esri.core.internal.tasks.ServerTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geodatabase.GenerateGeodatabaseParameters;

public class GenerateGeodatabaseTask extends ServerTask<String> {
    public GenerateGeodatabaseTask(GenerateGeodatabaseParameters params, String url, UserCredentials credentials,
            TaskListener<String> listener) {
        super(url, listener);
    }
}
