// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): an authentication/authorization failure with its code.
package com.esri.core.io;

public class EsriSecurityException extends Exception {
    private final int code;

    public EsriSecurityException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public EsriSecurityException(int code, String message) {
        this(code, message, null);
    }

    public int getCode() {
        return code;
    }
}
