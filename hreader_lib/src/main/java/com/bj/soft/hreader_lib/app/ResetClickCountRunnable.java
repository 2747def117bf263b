/*
 * Runnable that sets the activity's shared mClickCount back to zero when it runs.
 */
package com.bj.soft.hreader_lib.app;

/**
 * 500毫秒内没有第二次点击时清零点击次数
 */
final class ResetClickCountRunnable implements Runnable {
    private QReaderBaseActivity activity;

    ResetClickCountRunnable(QReaderBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mClickCount = 0;
    }
}
