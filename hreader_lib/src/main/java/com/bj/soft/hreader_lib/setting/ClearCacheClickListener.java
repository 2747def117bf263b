/*
 * Opens the confirmation dialog for clearing the cache. Only ClearCacheConfirmListener, passed as
 * its confirm action, starts the cleanup.
 */
package com.bj.soft.hreader_lib.setting;

import android.view.View;

final class ClearCacheClickListener implements View.OnClickListener {
    final HReaderSettingAct activity;

    ClearCacheClickListener(HReaderSettingAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.showWxtsDialog("您确定要删除缓存文件吗?", true, new ClearCacheConfirmListener(this), null);
    }
}
