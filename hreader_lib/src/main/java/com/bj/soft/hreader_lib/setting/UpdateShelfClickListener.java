/*
 * Starts the shelf update check. It shows a progress dialog, then asks BookUpdateHelper.queryBooks
 * for the shelf books. ShelfListCallback or BookUpdateCallback later closes the dialog.
 */
package com.bj.soft.hreader_lib.setting;

import android.view.View;

import com.bj.soft.hreader_lib.app.BookUpdateHelper;

final class UpdateShelfClickListener implements View.OnClickListener {
    private HReaderSettingAct activity;

    UpdateShelfClickListener(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.showProgressDialog("请稍候,正在检查图书更新....");
        BookUpdateHelper.queryBooks(activity, new ShelfListCallback(activity));
    }
}
