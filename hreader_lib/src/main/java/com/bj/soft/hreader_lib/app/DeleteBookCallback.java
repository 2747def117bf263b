/*
 * Runs when a book delete finishes: it hides the progress dialog, then refreshes the home
 * activity's books.
 */
package com.bj.soft.hreader_lib.app;

final class DeleteBookCallback implements OnFinishListener {
    private QReaderHomeActivity activity;

    DeleteBookCallback(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onFinished() {
        activity.hideProgressDialog();
        activity.checkUpdate();
    }
}
