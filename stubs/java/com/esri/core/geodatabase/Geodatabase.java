// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a local runtime geodatabase. Its
// engine is the SDK's native library, which is not rebuilt: every operation on the data throws
// UnsupportedOperationException. Only the path and the sync parameters (in memory) are kept.
package com.esri.core.geodatabase;

import com.esri.core.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.core.tasks.geodatabase.SyncGeodatabaseParameters;

import java.io.IOException;

public class Geodatabase {
    private final String path;
    private SyncGeodatabaseParameters syncParameters;

    /**
     * Nothing is opened or checked here, unlike the SDK, whose constructor opens the file and
     * throws FileNotFoundException when it is missing.
     */
    public Geodatabase(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public SyncGeodatabaseParameters getSyncParameters() {
        return syncParameters;
    }

    public void setSyncParameters(SyncGeodatabaseParameters params) throws IOException {
        syncParameters = params;
    }

    public boolean isSyncEnabled() {
        throw noEngine();
    }

    public boolean hasLocalEdits() {
        throw noEngine();
    }

    public GenerateGeodatabaseParameters getRegisterParameters() {
        throw noEngine();
    }

    public void reRegister(String geodatabaseId, String userName) {
        throw noEngine();
    }

    public void createClientDelta(String path) throws IOException {
        throw noEngine();
    }

    public void acknowledgeUpload(SyncGeodatabaseParameters params) {
        throw noEngine();
    }

    /** Would apply a server delta and return its edit errors as JSON. */
    public String syncServerDelta(String deltaPath) {
        throw noEngine();
    }

    private UnsupportedOperationException noEngine() {
        return new UnsupportedOperationException("The runtime geodatabase engine is not available: " + path);
    }
}
