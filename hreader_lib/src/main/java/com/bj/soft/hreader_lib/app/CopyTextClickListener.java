/*
 * Click handler that copies the text shown in a TextView to the clipboard, echoes it in a toast
 * and then dismisses the dialog.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 点击客服QQ，复制QQ号到剪贴板并关闭对话框
 */
final class CopyTextClickListener implements View.OnClickListener {
    private QReaderBaseActivity activity;
    private Dialog dialog;
    private TextView textView;

    CopyTextClickListener(QReaderBaseActivity activity, Dialog dialog, TextView textView) {
        this.activity = activity;
        this.dialog = dialog;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        // The text is read at click time, so it is whatever the view shows then, not at
        // construction.
        String text = textView.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("qq", text));
        Toast.makeText(activity, "已复制：" + text, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
