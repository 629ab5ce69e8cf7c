/*
 * Download callback: reports progress as total and current amounts, then the saved file or a
 * failure message.
 */
package com.elvelio.checkupdatelibrary.callback;

import java.io.File;

public interface DownloadCallback {
    void onProgress(long total,long current);

    void onDownloadSuccess(File file);

    void onDownloadFailure(String failureInfo);
}
