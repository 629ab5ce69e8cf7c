// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): completion/error callback of internal tasks.
package com.esri.core.internal.tasks;

public interface TaskListener<T> {
    void onCompletion(short taskId, T result);

    void onError(Throwable e);
}
