/*
 * Chained setters collect the fields, then show builds a two-button AlertDialog. The positive
 * button runs startDownload, which puts up an uncancellable dialog with a horizontal progress bar
 * and runs download on a new thread. That thread posts every progress step, and the final success
 * or failure, through handler to the main thread. Success dismisses the progress dialog and passes
 * the file to install; failure dismisses it and shows a toast. The setters must be called before
 * show, since the fields are read only from then on.
 */
package com.example.cityriverchiefoffice.application.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.elvelio.checkupdatelibrary.callback.DownloadCallback;
import com.example.cityriverchiefoffice.application.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a new app version: title, version, size and change log, with "立即更新" and "以后再说".
 * Updating downloads the apk to filePath/fileName.apk with a progress bar and then opens the
 * system installer on it.
 */
public class MyUpdateDialog {
    /**
     * Used to build the dialogs, views and toast and to start the installer; install adds
     * FLAG_ACTIVITY_NEW_TASK, so a non-activity context can also start it.
     */
    private Context context;
    private String downloadUrl;
    private String title;
    private float appSize;
    private String versionName;
    private String updateDesc;
    private String fileName;
    private String filePath;
    /**
     * Bound to the main looper so that callbacks posted from the download thread touch views on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public MyUpdateDialog(Context context) {
        this.context = context;
    }

    public MyUpdateDialog setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public MyUpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Size in MB, shown as given.
     */
    public MyUpdateDialog setAppSize(float appSize) {
        this.appSize = appSize;
        return this;
    }

    public MyUpdateDialog setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public MyUpdateDialog setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
        return this;
    }

    public MyUpdateDialog setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public MyUpdateDialog setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public void show() {
        // A null versionName prints as "null", while a null updateDesc becomes an empty string; an
        // appSize of 12.5f shows as "12.5MB".
        String message = "最新版本：" + versionName + "\n"
                + "新版本大小：" + appSize + "MB\n\n"
                + "更新内容：\n" + (updateDesc == null ? "" : updateDesc);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void startDownload() {
        final ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is held as a percentage from 0 to 100.
        progressBar.setMax(100);
        // 20 dp worked out by hand as 20 times the density, e.g. 60 px at density 3.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        final AlertDialog progressDialog = new AlertDialog.Builder(context)
                .setTitle("正在下载")
                .setView(progressBar)
                .setCancelable(false)
                .show();
        // filePath is the directory, and ".apk" is appended to fileName, so a directory plus "app"
        // gives directory/app.apk.
        final File apk = new File(filePath, fileName + ".apk");
        download(apk, new DownloadCallback() {
            @Override
            public void onProgress(long total, long current) {
                // getContentLength gives -1 when the size is unknown, and the bar then stays where
                // it is. Example: 3 MB done of 12 MB sets 25.
                if (total > 0) {
                    progressBar.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onDownloadSuccess(File file) {
                progressDialog.dismiss();
                install(file);
            }

            @Override
            public void onDownloadFailure(String failureInfo) {
                progressDialog.dismiss();
                Toast.makeText(context, "下载失败：" + failureInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches downloadUrl into file on a background thread. The callback runs on the main thread.
     */
    private void download(final File file, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Creates any missing directories; an existing file at the target is
                    // overwritten by FileOutputStream.
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    // -1 when the server sends no length, which onProgress skips.
                    final long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int len;
                    // One progress post per read, each of up to 8192 bytes.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        // Copied to a final local because the posted Runnable runs later, after
                        // current has grown.
                        final long done = current;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(total, done);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    // Posted after the streams close, so install sees the complete file. The
                    // handler runs posts in order, so this comes after all progress posts.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null message into the text "null" instead of
                            // failing.
                            callback.onDownloadFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AppConfig.FILEPROVIDER_URL, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The package-archive MIME type routes the intent to the system installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
