/*
 * Runs on the UI thread after BookDeleteTask ends and calls the task's OnFinishListener, skipping
 * it when null.
 */
package com.bj.soft.hreader_lib.app;

final class BookDeleteResultRunnable implements Runnable {
    private BookDeleteTask task;

    BookDeleteResultRunnable(BookDeleteTask t) {
        task = t;
    }

    @Override
    public final void run() {
        if (task.callback != null) {
            task.callback.onFinished();
        }
    }
}
