/*
 * Runs file downloads as a chained queue. addTask, pauseTask and cancelTask only record a FileInfo
 * and its broadcast action. submit then matches each request against the saved rows and the
 * running tasks. A new WAIT request becomes a Task on a three-thread pool and stays in running,
 * keyed by URL, until its worker ends; a request for a task that is already running only sets that
 * task's stop field. The shared lists, the map and dbHolder are all guarded by the helper's
 * monitor. publish is the one path by which a state reaches the table and the broadcast, and it
 * needs the DbHolder that the first submit creates.
 */
package com.download;

import android.content.Context;
import android.content.Intent;

import com.download.db.DbHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Offline map downloads. addTask, pauseTask and cancelTask queue a request and return this helper, and
 * submit(context) carries the queued requests out. A task is keyed by its URL. Each download runs on a worker
 * thread: an HTTP GET written to the task's file, resumed with a Range header from the bytes the file already
 * holds. Every change of a task is saved in the download_info table (DbHolder) and sent as a broadcast of the
 * given action with the FileInfo as extra DownloadConstant.EXTRA_INTENT_DOWNLOAD; a cancelled task's row is
 * removed and nothing is sent.
 */
public class DownloadHelper {
    /**
     * Made lazily by getInstance, so every caller shares one queue, one pool and one running map.
     */
    private static DownloadHelper instance;
    /**
     * requests and actions are parallel lists: actions.get(i) is the broadcast action for
     * requests.get(i). queue adds to both and submit clears both, so they stay the same length.
     */
    private final List<FileInfo> requests = new ArrayList<>();
    private final List<String> actions = new ArrayList<>();
    /**
     * Holds a task from submit until its worker removes it under the helper lock; while the URL is
     * a key here, that worker owns the FileInfo and later requests for the URL only reach it
     * through stop.
     */
    private final Map<String, Task> running = new HashMap<>();
    /**
     * At most three transfers run at once; further tasks wait in the pool's queue, already in
     * running, with WAIT as their last published state.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Created from the application context on the first submit; publish uses it without a null
     * check.
     */
    private DbHolder dbHolder;

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * submit starts a download unless one for the same URL is already running, in which case this
     * request has no effect.
     */
    public DownloadHelper addTask(String url, String name, int packageVersion, File file, String action) {
        return queue(DownloadStatus.WAIT, url, name, packageVersion, file, action);
    }

    /**
     * A running task stops after its current buffer and publishes PAUSE itself; an idle task has
     * PAUSE saved and sent at once.
     */
    public DownloadHelper pauseTask(String url, String name, int packageVersion, File file, String action) {
        return queue(DownloadStatus.PAUSE, url, name, packageVersion, file, action);
    }

    /**
     * A running task ends as for a pause, but its final publish deletes the row and sends nothing;
     * an idle task's row is deleted at once.
     */
    public DownloadHelper cancelTask(String url, String name, int packageVersion, File file, String action) {
        return queue(DownloadStatus.CANCEL, url, name, packageVersion, file, action);
    }

    /**
     * Both id and downloadUrl are the url, so one URL is one task; size and downloadLocation are
     * filled in by submit.
     */
    private synchronized DownloadHelper queue(int status, String url, String name, int packageVersion, File file, String action) {
        FileInfo info = new FileInfo();
        info.setId(url);
        info.setDownloadUrl(url);
        info.setName(name);
        info.setPackageVersion(packageVersion);
        info.setFilePath(file.getAbsolutePath());
        info.setDownloadStatus(status);
        requests.add(info);
        actions.add(action);
        return this;
    }

    /**
     * A new task starts (waiting first when all workers are busy); a running one is paused or cancelled by
     * its worker; a task that is not running has its new state saved and sent at once.
     */
    public synchronized void submit(Context context) {
        // Tasks and DbHolder keep the application context, so the calling activity is not held
        // after it closes.
        Context app = context.getApplicationContext();
        if (dbHolder == null) {
            dbHolder = new DbHolder(app);
        }
        // Iterates by index so that actions.get(i) stays paired with request i.
        for (int i = 0; i < requests.size(); i++) {
            FileInfo info = requests.get(i);
            // Restores the total size known from an earlier run. id is the table's primary key, so
            // at most one saved row matches; if none does, size stays 0.
            for (FileInfo stored : dbHolder.getAllFile()) {
                if (stored.getId().equals(info.getId())) {
                    info.setSize(stored.getSize());
                }
            }
            File file = new File(info.getFilePath());
            // Reports the bytes already on disk, e.g. a 3,000,000-byte partial file gives
            // 3,000,000, so a paused or waiting task shows how far it got; a missing file gives 0.
            info.setDownloadLocation(file.exists() ? file.length() : 0);
            Task task = running.get(info.getId());
            if (task != null) {
                // A WAIT for a running URL is dropped, so adding the same URL twice never starts a
                // second worker. PAUSE or CANCEL is handed to the worker, which publishes the
                // final state itself.
                if (info.getDownloadStatus() != DownloadStatus.WAIT) {
                    task.stop = info.getDownloadStatus();
                }
            } else {
                // Published before the worker starts, so WAIT reaches the table and listeners
                // before LOADING does; for PAUSE or CANCEL of an idle task this is the whole
                // effect.
                publish(app, info, actions.get(i));
                if (info.getDownloadStatus() == DownloadStatus.WAIT) {
                    task = new Task(app, info, actions.get(i));
                    // Added to running before execute and inside the lock, so any later submit
                    // already finds the task.
                    running.put(info.getId(), task);
                    executor.execute(task);
                }
            }
        }
        // queue is synchronized on the same monitor, so no request can be added while this loop
        // runs and then be lost by these clears.
        requests.clear();
        actions.clear();
    }

    /**
     * Called both from submit and from worker threads; synchronized keeps database writes and
     * broadcasts in one order. The intent carries a fresh FileInfo holding this moment's values,
     * not the worker's live object, which keeps changing.
     */
    private synchronized void publish(Context context, FileInfo info, String action) {
        // Returns before the broadcast, so listeners never receive a CANCEL message.
        if (info.getDownloadStatus() == DownloadStatus.CANCEL) {
            dbHolder.deleteFileInfo(info.getId());
            return;
        } else {
            dbHolder.saveFile(info);
        }
        FileInfo copy = new FileInfo();
        copy.setId(info.getId());
        copy.setName(info.getName());
        copy.setDownloadUrl(info.getDownloadUrl());
        copy.setFilePath(info.getFilePath());
        copy.setSize(info.getSize());
        copy.setDownloadLocation(info.getDownloadLocation());
        copy.setDownloadStatus(info.getDownloadStatus());
        copy.setPackageVersion(info.getPackageVersion());
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(DownloadConstant.EXTRA_INTENT_DOWNLOAD, copy);
        context.sendBroadcast(intent);
    }

    /** One download; stop is set to PAUSE or CANCEL to end it. Progress is sent at most twice a second. */
    private class Task implements Runnable {
        private final Context context;
        private final FileInfo info;
        private final String action;
        /**
         * 0 means keep going. submit writes PAUSE or CANCEL from another thread and the worker
         * reads it between buffers; volatile makes that write visible. Any non-zero value ends the
         * loop and becomes the final status.
         */
        volatile int stop;

        Task(Context context, FileInfo info, String action) {
            this.context = context;
            this.info = info;
            this.action = action;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                // A stop set while the task was still waiting in the pool skips the transfer, and
                // that stop value is published as the final status.
                if (stop == 0) {
                    File file = new File(info.getFilePath());
                    // Creates the missing folders so that FileOutputStream can open the file.
                    file.getParentFile().mkdirs();
                    // Bytes already on disk, e.g. 1,048,576 after a pause, sent as "Range:
                    // bytes=1048576-".
                    long start = file.exists() ? file.length() : 0;
                    connection = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
                    if (start > 0) {
                        connection.setRequestProperty("Range", "bytes=" + start + "-");
                    }
                    int code = connection.getResponseCode();
                    // Status 400 and above goes to the catch and ends as FAIL.
                    if (code >= 400) {
                        throw new IOException("HTTP " + code);
                    }
                    // Only 206 means the server honoured the range. A 200 sends the whole file, so
                    // start becomes 0 and the file is rewritten from the first byte.
                    if (code != HttpURLConnection.HTTP_PARTIAL) {
                        start = 0;
                    }
                    String length = connection.getHeaderField("Content-Length");
                    if (length != null) {
                        // A partial reply's Content-Length counts only the remaining bytes, so the
                        // total is start + length: start 1,048,576 with length 3,145,728 gives
                        // size 4,194,304.
                        info.setSize(start + Long.parseLong(length));
                    }
                    info.setDownloadLocation(start);
                    info.setDownloadStatus(DownloadStatus.LOADING);
                    publish(context, info, action);
                    long sent = System.currentTimeMillis();
                    // Appends when resuming; otherwise the existing file is truncated.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                        byte[] buffer = new byte[8192];
                        // stop is checked before each read, so a pause or cancel takes effect
                        // after at most one more 8192-byte buffer (or one blocking read).
                        for (int n; stop == 0 && (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            info.setDownloadLocation(info.getDownloadLocation() + n);
                            // Progress is published only when more than 500 ms have passed since
                            // the last publish, which limits database writes and broadcasts.
                            if (System.currentTimeMillis() - sent > 500) {
                                publish(context, info, action);
                                sent = System.currentTimeMillis();
                            }
                        }
                    }
                    // Without a Content-Length, the size is known only at the end: the bytes
                    // written. A stopped transfer is skipped so that a partial count is not taken
                    // as the total.
                    if (stop == 0 && length == null) {
                        info.setSize(info.getDownloadLocation());
                    }
                }
                // A non-zero stop wins over COMPLETE, even if the stream had already ended.
                info.setDownloadStatus(stop != 0 ? stop : DownloadStatus.COMPLETE);
            } catch (IOException e) {
                info.setDownloadStatus(DownloadStatus.FAIL);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Removal and the final publish happen together under the helper lock. A submit
            // therefore finds either the task still running or no task, and a later addTask for
            // the URL starts a fresh worker.
            synchronized (DownloadHelper.this) {
                running.remove(info.getId());
                publish(context, info, action);
            }
        }
    }
}
