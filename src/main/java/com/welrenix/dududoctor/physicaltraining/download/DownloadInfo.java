/*
 * Mutable progress record for one URL, filled in and re-emitted by the downloader as bytes arrive.
 */
package com.welrenix.dududoctor.physicaltraining.download;

import android.support.annotation.IntDef;

/**
 * info: 下载的信息
 */

@SuppressWarnings("unused")
public class DownloadInfo {
    /**
     * Returned by the length lookup when the request fails or reports zero length.
     */
    public static final long TOTAL_ERROR = -1;//获取文件总长度失败

    @IntDef({
            Reason.storage_err
    })
    @interface Reason {
        int storage_err = 100; // 存储错误
    }

    public String url;
    public long downloadLength; // 文件已下载好的长度
    public long fileLength; // 下载文件的总长度(byte)
    public String fileName;
    @Reason public int reason;

    public DownloadInfo(String url) {
        this.url = url;
    }
}
