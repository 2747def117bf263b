/*
 * Opens the customer-service dialog with the current user's id. If onResume found no user, it
 * passes an empty string.
 */
package com.bj.soft.hreader_lib.setting;

import android.view.View;

final class CustomerServiceClickListener implements View.OnClickListener {
    private HReaderSettingAct activity;

    CustomerServiceClickListener(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        String userId = activity.userInfo != null ? activity.userInfo.mUserId : "";
        activity.showKfDialog(userId);
    }
}
