// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): polls a job's status url until the
// job leaves its pending status, reporting each status on the way.
package com.esri.core.internal.tasks;

import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;

public class PollingHelper<T> {
    public interface StatusCallback<S> {
        void statusUpdated(S status);
    }

    public interface Poller<S> {
        S fetch(String url, UserCredentials credentials) throws Exception;

        Object statusOf(S status);
    }

    private StatusCallback<T> statusCallback;
    private CallbackListener<?> errorListener;

    public void setCallbacks(StatusCallback<T> statusCallback, CallbackListener<?> errorListener) {
        this.statusCallback = statusCallback;
        this.errorListener = errorListener;
    }

    /** The last status fetched; null when a fetch failed (reported to the error listener). */
    public T poll(long interval, String url, UserCredentials credentials, Object pendingStatus, Poller<T> poller) {
        while (true) {
            T status;
            try {
                status = poller.fetch(url, credentials);
            } catch (Exception e) {
                if (errorListener != null) {
                    errorListener.onError(e);
                }
                return null;
            }
            if (statusCallback != null) {
                statusCallback.statusUpdated(status);
            }
            if (!pendingStatus.equals(poller.statusOf(status))) {
                return status;
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return status;
            }
        }
    }
}
