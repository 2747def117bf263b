/*
 * On confirm, starts a thread named cleanCacheThread that runs CleanCacheRunnable.
 * CacheClearedCallback is wired in with this listener so it can reach the activity for the final
 * toast.
 */
package com.bj.soft.hreader_lib.setting;

import android.view.View;

final class ClearCacheConfirmListener implements View.OnClickListener {
    final ClearCacheClickListener parent;

    ClearCacheConfirmListener(ClearCacheClickListener clearCacheListener) {
        parent = clearCacheListener;
    }

    @Override
    public final void onClick(View v) {
        Thread cleanThread = new Thread(new CleanCacheRunnable(parent.activity, new CacheClearedCallback(this)));
        cleanThread.setName("cleanCacheThread");
        cleanThread.start();
    }
}
