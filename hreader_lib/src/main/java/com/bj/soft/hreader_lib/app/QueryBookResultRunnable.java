/*
 * Hands QueryBookTask's book list, which may be null, to the task's OnBooksLoadedListener on the
 * UI thread when a listener is set.
 */
package com.bj.soft.hreader_lib.app;

import java.util.ArrayList;

final class QueryBookResultRunnable implements Runnable {
    private QueryBookTask task;
    private ArrayList books;

    QueryBookResultRunnable(QueryBookTask t, ArrayList books) {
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
