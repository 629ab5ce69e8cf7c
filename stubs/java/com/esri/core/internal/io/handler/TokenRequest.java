// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): the credentials a request's token comes from.
package com.esri.core.internal.io.handler;

import com.esri.core.io.UserCredentials;

public class TokenRequest {
    UserCredentials credentials;

    private TokenRequest(UserCredentials credentials) {
        this.credentials = credentials;
    }

    /** resource names the url or user the token is for; the token service itself comes from the credentials. Null without credentials. */
    public static TokenRequest create(String resource, UserCredentials credentials) {
        return credentials == null ? null : new TokenRequest(credentials);
    }
}
