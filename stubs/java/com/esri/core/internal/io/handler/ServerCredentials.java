// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): credentials bound to one ArcGIS server.
package com.esri.core.internal.io.handler;

import com.esri.core.io.UserCredentials;

public class ServerCredentials extends UserCredentials {
    private final String serverUrl;

    public ServerCredentials(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
