// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): account, token and its expiry used
// to reach secured ArcGIS services.
package com.esri.core.io;

import java.io.Serializable;

public class UserCredentials implements Serializable {
    public enum AuthenticationType {
        NONE, TOKEN, HTTP
    }

    private static final long serialVersionUID = 1L;
    private static boolean defaultReadObject = false;
    private AuthenticationType authenticationType = AuthenticationType.NONE;
    private String userName;
    private String password;
    private String token;
    private long tokenExpiry;
    private String referer;
    private String tokenServiceUrl;

    public UserCredentials() {
    }

    public UserCredentials(UserCredentials original) {
        if (original != null) {
            authenticationType = original.authenticationType;
            userName = original.userName;
            password = original.password;
            token = original.token;
            tokenExpiry = original.tokenExpiry;
            referer = original.referer;
            tokenServiceUrl = original.tokenServiceUrl;
        }
    }

    /** Whether subclasses deserialize with the default mechanism. */
    public static boolean isDefaultReadObject() {
        return defaultReadObject;
    }

    public UserCredentials getCopy() {
        return new UserCredentials(this);
    }

    public AuthenticationType getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(AuthenticationType type) {
        authenticationType = type;
    }

    public void setUserAccount(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setUserToken(String token, long expiry, String referer) {
        this.token = token;
        this.tokenExpiry = expiry;
        this.referer = referer;
    }

    public String getToken() {
        return token;
    }

    public long getTokenExpiry() {
        return tokenExpiry;
    }

    public String getReferer() {
        return referer;
    }

    public String getTokenServiceUrl() {
        return tokenServiceUrl;
    }

    public void setTokenServiceUrl(String url) {
        tokenServiceUrl = url;
    }
}
