// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): the shared executor of background
// tasks, under the two names the SDK sources use.
package com.esri.core.internal.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutors {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public static final ExecutorService executor = EXECUTOR;

    private TaskExecutors() {
    }
}
