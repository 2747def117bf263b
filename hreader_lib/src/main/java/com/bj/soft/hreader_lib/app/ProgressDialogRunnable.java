/*
 * Meant to be posted as a Runnable. It replaces the activity's progress dialog with a new one
 * showing the given message and stores it in mProgressDialog.
 */
package com.bj.soft.hreader_lib.app;

import com.bj.soft.hreader_lib.utils.DialogUtils;

final class ProgressDialogRunnable implements Runnable {
    private String message;
    private QReaderBaseActivity activity;

    ProgressDialogRunnable(QReaderBaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        try {
            // Any dialog already open is hidden first, so only the new one is kept in the field.
            activity.hideProgressDialog();
            activity.mProgressDialog = DialogUtils.createProgressDialog(activity, message, false, null);
            // Not shown once the activity is finishing. Any exception while creating or showing is
            // printed and then ignored.
            if (activity.mProgressDialog != null && activity != null && !activity.isFinishing()) {
                activity.mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
