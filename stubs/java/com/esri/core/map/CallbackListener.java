// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): result/error callback of async tasks.
package com.esri.core.map;

public interface CallbackListener<T> {
    void onCallback(T result);

    void onError(Throwable e);
}
