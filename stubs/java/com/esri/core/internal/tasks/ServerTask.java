// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): base of the tasks that would run a
// request or job on an ArcGIS server. Those server requests are not rebuilt here: call() reports an
// UnsupportedOperationException to the listener and returns what failed(e) gives (null by default);
// the synchronous forms throw it.
package com.esri.core.internal.tasks;

import java.util.concurrent.Callable;

public abstract class ServerTask<T> implements Callable<T> {
    private final String url;
    private final TaskListener<T> listener;

    protected ServerTask(String url, TaskListener<T> listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public T call() {
        UnsupportedOperationException e = unavailable();
        if (listener != null) {
            listener.onError(e);
        }
        return failed(e);
    }

    protected T failed(Exception e) {
        return null;
    }

    protected UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("ArcGIS server requests are not available in this stand-in: " + url);
    }
}
