// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): uploads a file to a service (a server request: see ServerTask).
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.tasks.ServerTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

public class UploadTask extends ServerTask<UploadResult> {
    public UploadTask(UploadFile file, String url, UserCredentials credentials, TaskListener<UploadResult> listener) {
        super(url, listener);
    }
}
