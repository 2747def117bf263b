/*
 * Last step of the shelf update check. When BookUpdateHelper reports completion, it closes the
 * activity's progress dialog and shows a long toast saying the books were updated.
 */
package com.bj.soft.hreader_lib.setting;

import android.widget.Toast;

import com.bj.soft.hreader_lib.app.OnCompleteListener;

final class BookUpdateCallback implements OnCompleteListener {
    private HReaderSettingAct activity;

    BookUpdateCallback(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onComplete() {
        activity.hideProgressDialog();
        Toast.makeText(activity, "图书已更新", Toast.LENGTH_LONG).show();
    }
}
