/*
 * Callback contract for an update check: success gives a download URL and force flag, failure
 * gives a message and HTTP code.
 */
package com.elvelio.checkupdatelibrary.callback;

/**
 * Description:检测是否有新版本的回调
 */

public interface CheckUpdateCallback {
    void onCheckUpdateSuccess(String downloadUrl,boolean isUpdateForce);

    void onCheckUpdateFailure(String failureInfo, int httpCode);
}
