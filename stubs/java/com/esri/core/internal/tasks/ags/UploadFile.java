// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a local file and its content type, to be uploaded.
package com.esri.core.internal.tasks.ags;

import java.io.File;

public class UploadFile {
    private final File file;
    private final String contentType;

    public UploadFile(File file, String contentType) {
        this.file = file;
        this.contentType = contentType;
    }
}
