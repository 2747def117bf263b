/*
 * Runs on a background thread. It empties the books, cover and tmp directories in turn, then posts
 * CleanCacheDoneRunnable to the activity's UI thread so the finish callback runs there.
 */
package com.bj.soft.hreader_lib.setting;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.app.OnFinishListener;

import java.io.File;

final class CleanCacheRunnable implements Runnable {
    /**
     * Package-visible so CleanCacheDoneRunnable can read it. It may be null.
     */
    final OnFinishListener callback;
    private HReaderSettingAct activity;

    CleanCacheRunnable(HReaderSettingAct act, OnFinishListener cl) {
        activity = act;
        callback = cl;
    }

    @Override
    public final void run() {
        // One try covers all three directories, so an exception in an earlier one skips the later
        // ones.
        try {
            String pathStr = ReaderUtils.getBooksDir();
            File bookDir = new File(pathStr);
            // A path that is missing, or is not a directory, is skipped without error.
            if (bookDir.exists() && bookDir.isDirectory()) {
                ReaderUtils.deleteDirContents(bookDir, null);
            }
            pathStr = ReaderUtils.getCoverDir();
            File coverDir = new File(pathStr);
            if (coverDir.exists() && coverDir.isDirectory()) {
                ReaderUtils.deleteDirContents(coverDir, null);
            }
            pathStr = ReaderUtils.getTmpDir();
            File tmpDir = new File(pathStr);
            if (tmpDir.exists() && tmpDir.isDirectory()) {
                ReaderUtils.deleteDirContents(tmpDir, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is posted outside the try, so the finish callback and its success toast run even
        // when deletion threw.
        activity.runOnUiThread(new CleanCacheDoneRunnable(this));
    }
}
