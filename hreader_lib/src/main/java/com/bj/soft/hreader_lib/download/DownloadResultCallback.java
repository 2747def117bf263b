/*
 * Reports, on the main thread, whether a download finished successfully.
 */
package com.bj.soft.hreader_lib.download;

/**
 * 下载结束的回调（在主线程调用）
 */
public interface DownloadResultCallback {
    void result(boolean isSuccess);
}
