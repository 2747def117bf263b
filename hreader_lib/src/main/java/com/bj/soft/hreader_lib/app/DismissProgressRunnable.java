/*
 * Runnable that dismisses the activity's shared mProgressDialog when it exists and is showing.
 */
package com.bj.soft.hreader_lib.app;

/**
 * 在主线程关闭加载中对话框
 */
final class DismissProgressRunnable implements Runnable {
    private QReaderBaseActivity activity;

    DismissProgressRunnable(QReaderBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Exceptions from dismiss are caught and printed, so a failing dismiss does not propagate
        // to whoever runs this.
        try {
            if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
                activity.mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
