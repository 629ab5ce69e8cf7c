// Stand-in for the check-update library's entry class Q (com.elvelio.checkupdatelibrary, not served):
// checkUpdate sends the HTTP request and hands the whole reply body to the callback; download saves a file
// and reports progress. Both work on a worker thread and call back on the main thread.
package com.elvelio.checkupdatelibrary;

import android.os.Handler;
import android.os.Looper;

import com.elvelio.checkupdatelibrary.callback.CheckUpdateCallback2;
import com.elvelio.checkupdatelibrary.callback.DownloadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Q {
    /** params (may be null) go into the query for GET and into a form body otherwise. */
    public static void checkUpdate(final String method, final String url, final Map<String, String> params,
                                   final CheckUpdateCallback2 callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String query = encode(params);
                    boolean get = "GET".equalsIgnoreCase(method);
                    String target = get && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url;
                    HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setRequestMethod(method);
                    if (!get) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(query.getBytes("UTF-8"));
                        }
                    }
                    final int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        connection.disconnect();
                        post(callback, null, "HTTP " + code);
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        copy(in, body, 0, null);
                    }
                    connection.disconnect();
                    post(callback, body.toString("UTF-8"), null);
                } catch (Exception e) {
                    post(callback, null, e.toString());
                }
            }
        }).start();
    }

    /** Saves url to filePath/fileName, reporting (total, current) as the bytes arrive. */
    public static void download(final String url, final String filePath, final String fileName,
                                final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        connection.disconnect();
                        failDownload(callback, "HTTP " + code);
                        return;
                    }
                    File dir = new File(filePath);
                    dir.mkdirs();
                    final File file = new File(dir, fileName);
                    long total = connection.getContentLength();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        copy(in, out, total, callback);
                    }
                    connection.disconnect();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    failDownload(callback, e.toString());
                }
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out, final long total, final DownloadCallback callback) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        long current = 0;
        long lastPercent = -1;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            current += read;
            long percent = total > 0 ? current * 100 / total : current;
            if (callback != null && percent != lastPercent) {
                lastPercent = percent;
                final long done = current;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(total, done);
                    }
                });
            }
        }
    }

    private static void failDownload(final DownloadCallback callback, final String failure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadFailure(failure);
            }
        });
    }

    private static void post(final CheckUpdateCallback2 callback, final String result, final String failure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    callback.onCheckUpdateSuccess(result);
                } else {
                    callback.onCheckUpdateFailure(failure);
                }
            }
        });
    }

    private static String encode(Map<String, String> params) throws java.io.UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }
}
