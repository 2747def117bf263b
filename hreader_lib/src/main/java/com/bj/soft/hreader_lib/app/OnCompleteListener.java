/*
 * Callback without data, invoked by CheckUpdateResultRunnable once the update check ends.
 */
package com.bj.soft.hreader_lib.app;

/**
 * 用于接受任务完成的回调接口
 *
 */
public interface OnCompleteListener {
    void onComplete();
}
