// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a folder on a server. Listing server
// folders is not rebuilt, so this is only the type: no instance of it is ever made here.
package com.esri.core.map;

import java.util.List;

public abstract class ServerFolder {
    public interface ProgressListener {
        void reportProgress(long filesRead, long totalFiles, String current, long bytesRead, long totalBytes);
    }

    public abstract void open(boolean recursive) throws Exception;

    public abstract boolean hasFiles();

    public abstract List<ServerFile> getFiles();

    public abstract ServerFile findFile(String name) throws Exception;

    public abstract void setProgressListener(ProgressListener listener);

    public abstract void download(String path) throws Exception;

    public abstract String getPath();
}
