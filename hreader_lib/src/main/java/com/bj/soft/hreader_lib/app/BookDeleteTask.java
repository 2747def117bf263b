/*
 * Removes one book from the device. It passes the id to ReaderUtils.deleteBookById, deletes the
 * book's rows from the book_lastread table, and removes the book's resource and tmp directories if
 * ReaderPreferences allows. The table and file steps each have their own try block, so a failure
 * in one is logged and the rest still run. The listener is then reached through runOnUiThread,
 * even when the database or file steps failed.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.config.ReaderPreferences;

import java.io.File;

final class BookDeleteTask implements Runnable {
    /**
     * Read by BookDeleteResultRunnable; when null, nobody is notified.
     */
    final OnFinishListener callback;
    private String bookId;
    private Activity activity;

    BookDeleteTask(String id, Activity act, OnFinishListener listener) {
        bookId = id;
        activity = act;
        callback = listener;
    }

    @Override
    public final void run() {
        ReaderUtils.deleteBookById(bookId);
        
        try {
            SQLiteDatabase db = QReaderApplication.database.getDatabase();
            String whereClause = "book_id=?";
            // The book id is bound to the placeholder. The delete returns the number of removed
            // rows, which is 0 when the book had no last-read entry.
            long ret = db.delete("book_lastread", whereClause, new String[]{bookId});
            ReaderUtils.logDebug("readerTest", "delete booklastread result:" + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 从手机存储中删除书籍和tmp资源
        if (ReaderPreferences.isDeleteBookResource()) {
            try {
                String bookResDir = ReaderUtils.getBookDir(bookId);
                String bookTmpDir = ReaderUtils.getTmpDir(bookId);
                File bookResFile = new File(bookResDir);
                // Each directory is checked separately because either may be absent; a missing one
                // is simply skipped.
                if (bookResFile.exists()) {
                    ReaderUtils.deleteRecursively(bookResFile);
                }
                File bookTmpFile = new File(bookTmpDir);
                if (bookTmpFile.exists()) {
                    ReaderUtils.deleteRecursively(bookTmpFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        activity.runOnUiThread(new BookDeleteResultRunnable(this));
    }
}
