/*
 * CleanCacheRunnable posts this to the UI thread. It calls the cleaner's finish callback, and does
 * nothing if that callback is null.
 */
package com.bj.soft.hreader_lib.setting;

final class CleanCacheDoneRunnable implements Runnable {
    private CleanCacheRunnable cleanTask;

    CleanCacheDoneRunnable(CleanCacheRunnable task) {
        cleanTask = task;
    }

    @Override
    public final void run() {
        if (cleanTask.callback != null) {
            cleanTask.callback.onFinished();
        }
    }
}
