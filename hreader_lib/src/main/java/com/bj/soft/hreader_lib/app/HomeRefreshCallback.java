/*
 * When an operation completes, asks the home activity to refresh its books.
 */
package com.bj.soft.hreader_lib.app;

final class HomeRefreshCallback implements OnCompleteListener {
    private QReaderHomeActivity activity;

    HomeRefreshCallback(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onComplete() {
        activity.checkUpdate();
    }
}
