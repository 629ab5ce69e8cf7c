// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a file on a server, downloaded over
// HTTP(S) with progress reports; a token in the credentials is sent as the "token" parameter.
package com.esri.core.map;

import com.esri.core.io.UserCredentials;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class ServerFile {
    public interface ProgressListener {
        void reportProgress(String path, long bytesRead, long totalBytes);
    }

    private final URL url;
    private UserCredentials credentials;
    private ProgressListener progressListener;
    private String path;

    public ServerFile(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    public void setCredentials(UserCredentials credentials) {
        this.credentials = credentials;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /** Where the last download went; null before one. */
    public String getPath() {
        return path;
    }

    /** Server folders are not listed here, so a file never knows its folder. */
    public ServerFolder getParent() {
        return null;
    }

    /** Downloads into folder, under the last segment of the url's path. */
    public File download(File folder) throws Exception {
        String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
        return download(new File(folder, name), true);
    }

    public File download(File target, boolean overwrite) throws Exception {
        if (target.exists() && !overwrite) {
            throw new IOException(target + " already exists");
        }
        URL source = url;
        if (credentials != null && credentials.getToken() != null) {
            source = new URL(url + (url.getQuery() == null ? "?" : "&") + "token="
                    + URLEncoder.encode(credentials.getToken(), "UTF-8"));
        }
        URLConnection connection = source.openConnection();
        long total = connection.getContentLengthLong();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (progressListener != null) {
                    progressListener.reportProgress(target.getPath(), done, total);
                }
            }
        } finally {
            in.close();
            out.close();
        }
        path = target.getPath();
        return target;
    }
}
