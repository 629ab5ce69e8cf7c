package com.download;

public class DownloadStatus {
    public static final int WAIT = 42;//等待
    public static final int PREPARE = 43;//准备
    public static final int LOADING = 44;//下载中
    public static final int PAUSE = 45;//暂停
    /**
     * The value 46 is written literally into DbHolder's SQL, so changing it breaks those filters.
     */
    public static final int COMPLETE = 46;//完成
    public static final int FAIL = 47;//失败
    public static final int CANCEL = 48;//取消
}
