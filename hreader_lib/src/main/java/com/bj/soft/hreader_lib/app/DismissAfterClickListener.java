/*
 * Click handler that dismisses its dialog and then forwards the same click view to an optional
 * callback.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Dialog;
import android.view.View;

/**
 * 提示对话框的按钮：先关闭对话框，再执行调用者的回调（可以为null）
 */
final class DismissAfterClickListener implements View.OnClickListener {
    private View.OnClickListener callback;
    private Dialog dialog;

    DismissAfterClickListener(QReaderBaseActivity activity, View.OnClickListener callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first means the callback always runs with the dialog already closed.
        dialog.dismiss();
        if (callback != null) {
            callback.onClick(view);
        }
    }
}
