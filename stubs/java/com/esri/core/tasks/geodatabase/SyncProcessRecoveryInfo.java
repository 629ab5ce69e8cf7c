// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): the stages a sync has passed
// (client delta made, uploaded, job submitted, upload acknowledged), kept as a properties file so an
// interrupted sync can resume.
package com.esri.core.tasks.geodatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class SyncProcessRecoveryInfo {
    private static final String CLIENT_DELTA = "clientDeltaPath";
    private static final String UPLOAD_DONE = "uploadDone";
    private static final String UPLOAD_ID = "uploadId";
    private static final String SYNC_STATUS_URL = "syncStatusUrl";
    private static final String ACKNOWLEDGED = "acknowledgedUpload";

    private final File file;
    private final Properties values = new Properties();

    public SyncProcessRecoveryInfo(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                values.load(in);
            } finally {
                in.close();
            }
        }
    }

    public boolean createdClientDelta() {
        return values.containsKey(CLIENT_DELTA);
    }

    public void setCreatedClientDelta(String path) {
        set(CLIENT_DELTA, path);
    }

    public String getClientDeltaPath() {
        return values.getProperty(CLIENT_DELTA);
    }

    public boolean uploadClientDeltaDone() {
        return values.containsKey(UPLOAD_DONE);
    }

    /** A null upload id records a sync with nothing to upload. */
    public void setUploadClientDeltaDone(String uploadId) {
        if (uploadId != null) {
            values.setProperty(UPLOAD_ID, uploadId);
        }
        set(UPLOAD_DONE, "true");
    }

    public String getUploadId() {
        return values.getProperty(UPLOAD_ID);
    }

    public boolean syncComplete() {
        return values.containsKey(SYNC_STATUS_URL);
    }

    public String getSyncStatusUrl() {
        return values.getProperty(SYNC_STATUS_URL);
    }

    public void setSyncComplete(String statusUrl) {
        set(SYNC_STATUS_URL, statusUrl);
    }

    /** Forgets the submitted job, so the next run submits a new one. */
    public void setSyncFailed() {
        values.remove(SYNC_STATUS_URL);
        save();
    }

    public boolean acknowledgedUpload() {
        return values.containsKey(ACKNOWLEDGED);
    }

    public void setAcknowledgedUpdload() {
        set(ACKNOWLEDGED, "true");
    }

    public void cleanupRecoveryInfo() {
        values.clear();
        file.delete();
    }

    private void set(String key, String value) {
        values.setProperty(key, value);
        save();
    }

    private void save() {
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                values.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
