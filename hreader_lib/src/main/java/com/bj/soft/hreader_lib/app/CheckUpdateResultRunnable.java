/*
 * Runs on the UI thread after CheckUpdateTask finishes and calls its OnCompleteListener if one was
 * given.
 */
package com.bj.soft.hreader_lib.app;

final class CheckUpdateResultRunnable implements Runnable {
    private CheckUpdateTask task;

    CheckUpdateResultRunnable(CheckUpdateTask t) {
        task = t;
    }

    @Override
    public final void run() {
        if (task.callback != null) {
            task.callback.onComplete();
        }
    }
}
