/*
 * Click handler that copies the phone number given at construction to the system clipboard under
 * the label phone and confirms it with a short toast.
 */
package com.bj.soft.hreader_lib.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 点击客服电话，复制号码到剪贴板
 */
final class CopyPhoneClickListener implements View.OnClickListener {
    private QReaderBaseActivity activity;
    private String phone;

    CopyPhoneClickListener(QReaderBaseActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onClick(View view) {
        // The clipboard service is looked up from the activity on each click.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("phone", phone));
        Toast.makeText(activity, "已复制：" + phone, Toast.LENGTH_SHORT).show();
    }
}
