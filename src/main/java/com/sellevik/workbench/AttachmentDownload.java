/*
 * Downloads a file over HTTP on a plain background thread and then opens it with another app. open
 * resets and shows the progress view on the calling thread. The worker streams the body to the
 * cache file and posts each progress step back through runOnUiThread. On success the UI thread
 * marks the view done and calls view, which builds a FileProvider content uri and fires a VIEW
 * intent. Any failure deletes the partial file and reports it on the UI thread instead.
 */
package com.sellevik.workbench;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.tortavan.library.fresh.FreshDownloadView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an attachment into the cache folder while a FreshDownloadView shows the progress, then
 * hands it to an app that can open it.
 */
public class AttachmentDownload {

    /**
     * The file keeps the last segment of its url as name, e.g. ".../UploadFiles/ab12.pdf" is
     * saved as attachments/ab12.pdf.
     */
    public static void open(final Activity activity, final FreshDownloadView progressView, final String url) {
        // Two urls with the same last segment share one file, so a later download overwrites the
        // earlier copy.
        final File file = new File(new File(activity.getCacheDir(), "attachments"),
                url.substring(url.lastIndexOf('/') + 1));
        // These calls touch the view, so open must be called on the UI thread.
        progressView.reset();
        progressView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The result of mkdirs is not checked; a folder that cannot be made shows up
                    // as a failure of the FileOutputStream below.
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 becomes an exception, so it takes the same failure
                    // path as a network error and its code reaches the toast.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    // getContentLength gives -1 when the length is unknown. total is then not
                    // positive, no progress is posted, and the view stays at its reset state until
                    // the end.
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        if (total > 0) {
                            // Multiplying before dividing keeps the precision in long arithmetic:
                            // 4096 of 16384 bytes gives 409600 / 16384 = 25. The final copy is
                            // what the posted runnable sees for this step.
                            final int progress = (int) (current * 100 / total);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressView.upDateProgress(progress);
                                }
                            });
                        }
                    }
                    // The file is complete once out is closed, which happens before the UI thread
                    // is asked to open it.
                    out.close();
                    in.close();
                    connection.disconnect();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressView.showDownloadOk();
                            view(activity, file);
                        }
                    });
                } catch (final Exception e) {
                    // Removes the partly written file, so no truncated copy stays under the
                    // attachment's name.
                    file.delete();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressView.showDownloadError();
                            // The exception's message, for example "HTTP 404" from the status
                            // check, is added to the toast.
                            ToastUtil.show(activity, "附件下载失败：" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static void view(Activity activity, File file) {
        String name = file.getName();
        // The type is looked up from the lower-cased text after the last dot, so ab12.PDF gives
        // pdf and then application/pdf. A name without a dot passes the whole name.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        // The uri goes through the app's FileProvider authority. The provider's configured paths
        // must cover the attachments folder in the cache, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, AppConfig.FILEPROVIDER_URL, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The viewer reads the file through the content uri, so it needs this grant; the file
        // stays in the app's private cache.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "没有可以打开此文件的应用");
        }
    }
}
