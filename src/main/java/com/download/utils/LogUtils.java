/*
 * A thin wrapper that writes through Android's Log at error level.
 */
package com.download.utils;

import android.util.Log;

/**
 * Log helper of the download code.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
