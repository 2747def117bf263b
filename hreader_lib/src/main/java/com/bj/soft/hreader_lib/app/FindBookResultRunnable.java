/*
 * Delivers FindBookTask's list, possibly null, to the task's OnBooksLoadedListener on the UI
 * thread, if a listener exists.
 */
package com.bj.soft.hreader_lib.app;

import java.util.ArrayList;

final class FindBookResultRunnable implements Runnable {
    private FindBookTask task;
    private ArrayList books;

    FindBookResultRunnable(FindBookTask t, ArrayList books) {
        task = t;
        this.books = books;
    }

    @Override
    public final void run() {
        if (task.callback != null) {
            task.callback.onBooksLoaded(books);
        }
    }
}
