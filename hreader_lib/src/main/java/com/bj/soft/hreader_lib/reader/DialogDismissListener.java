/*
 * On click, records in preferences that the read help was shown, then closes the help dialog.
 */
package com.bj.soft.hreader_lib.reader;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bj.soft.hreader_lib.config.ReaderPreferences;

/**
 * 点击阅读帮助图片：关闭帮助，并记下帮助已经显示过
 */
final class DialogDismissListener implements View.OnClickListener {
    private Dialog dialog;

    DialogDismissListener(Activity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ReaderPreferences.setFirstShowReadHelp(true);
        dialog.dismiss();
    }
}
