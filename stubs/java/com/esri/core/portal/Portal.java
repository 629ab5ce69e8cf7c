// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a portal's url and the credentials used for it.
package com.esri.core.portal;

import com.esri.core.io.UserCredentials;

public class Portal {
    private final String url;
    private final UserCredentials credentials;

    public Portal(String url, UserCredentials credentials) {
        this.url = url;
        this.credentials = credentials;
    }

    public String getUrl() {
        return url;
    }

    public UserCredentials getCredentials() {
        return credentials;
    }
}
