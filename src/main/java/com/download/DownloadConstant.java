/*
 * Holds the broadcast action and the extra key used to pass download file information.
 */
package com.download;

public class DownloadConstant {
    /**
     * 发送广播的action
     */
    public static final String ACTION = "download";
    /**
     * 广播传递过来的文件下载信息
     */
    public static final String EXTRA_INTENT_DOWNLOAD = "chief_download_extra";
}
