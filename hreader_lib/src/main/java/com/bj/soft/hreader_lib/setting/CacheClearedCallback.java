/*
 * Shows the cache-cleared toast. It reaches the activity through the confirm listener and its
 * parent click listener, and runs on the UI thread because CleanCacheDoneRunnable is posted there.
 */
package com.bj.soft.hreader_lib.setting;

import android.widget.Toast;

import com.bj.soft.hreader_lib.app.OnFinishListener;

final class CacheClearedCallback implements OnFinishListener {
    private ClearCacheConfirmListener confirmListener;

    CacheClearedCallback(ClearCacheConfirmListener confirm) {
        confirmListener = confirm;
    }

    @Override
    public final void onFinished() {
        Toast.makeText(confirmListener.parent.activity, "缓存清理成功", Toast.LENGTH_LONG).show();
    }
}
