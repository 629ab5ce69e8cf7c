/*
 * Update-check callback: success gives only a download URL, failure only a message.
 */
package com.elvelio.checkupdatelibrary.callback;

public interface CheckUpdateCallback2 {
    void onCheckUpdateSuccess(String downloadUrl);

    void onCheckUpdateFailure(String failureInfo);
}
