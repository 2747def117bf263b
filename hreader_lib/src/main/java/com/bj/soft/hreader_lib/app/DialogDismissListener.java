/*
 * Click handler that only dismisses the dialog it was given; the activity argument is accepted but
 * not kept.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Dialog;
import android.view.View;

/**
 * 点击“我知道了”关闭客服对话框
 */
final class DialogDismissListener implements View.OnClickListener {
    private Dialog dialog;

    DialogDismissListener(QReaderBaseActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
