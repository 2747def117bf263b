package com.bj.soft.hreader_lib.app;

final class HomeProgressCallback implements OnFinishListener {
    private QReaderHomeActivity activity;

    HomeProgressCallback(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void onFinished() {
        activity.hideProgressDialog();
        activity.checkUpdate();
    }
}
