// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): the error a server job ended with.
package com.esri.core.map;

public class ServerError {
    private final Throwable throwable;

    public ServerError(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
