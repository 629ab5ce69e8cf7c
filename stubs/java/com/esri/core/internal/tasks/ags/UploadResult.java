// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): outcome of an upload. Uploads are not rebuilt (see UploadTask), so none is ever made here.
package com.esri.core.internal.tasks.ags;

public abstract class UploadResult {
    public abstract String getUploadId();

    public abstract boolean isSuccess();

    public abstract boolean isComplete();
}
