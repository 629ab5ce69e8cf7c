// Stand-in for the check-update library's entry class Q (com.elvelio.checkupdatelibrary, not served):
// checkUpdate sends the HTTP request on a worker thread and hands the whole reply body to the callback on the
// main thread (an HTTP error or no connection: onCheckUpdateFailure).
package com.elvelio.checkupdatelibrary;

import android.os.Handler;
import android.os.Looper;

import com.elvelio.checkupdatelibrary.callback.CheckUpdateCallback2;

import java.io.ByteArrayOutputStream;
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
                        copy(in, body);
                    }
                    connection.disconnect();
                    post(callback, body.toString("UTF-8"), null);
                } catch (Exception e) {
                    post(callback, null, e.toString());
                }
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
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
