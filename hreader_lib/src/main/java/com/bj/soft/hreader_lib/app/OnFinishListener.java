/*
 * Callback without arguments that BookDeleteResultRunnable invokes after a book deletion finishes.
 */
package com.bj.soft.hreader_lib.app;

/**
 * 用于接受任务结束的回调接口
 *
 */
public interface OnFinishListener {
    void onFinished();
}
