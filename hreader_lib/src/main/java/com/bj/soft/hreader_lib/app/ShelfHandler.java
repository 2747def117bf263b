/*
 * Handles the shelf's cover messages: what=0 from a long press asks the user to confirm deleting
 * the book, and what=1 from a click opens the book and reports the read. arg1 is a flat book index
 * into the activity's bookInfos, so that list must keep the same order as the adapter's books.
 */
package com.bj.soft.hreader_lib.app;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;

final class ShelfHandler extends Handler
{
    private QReaderHomeActivity activity;
    
    ShelfHandler(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        final int index = msg.arg1;
        // msg.obj is only logged; all routing uses what and arg1.
        String obj = msg.obj != null ? msg.obj.toString() : "";
        ReaderUtils.logDebug("readerTest", "index:" + index);
        ReaderUtils.logDebug("readerTest", "msg_obj:" + obj);
        ReaderUtils.logDebug("readerTest", "msg.what:" + msg.what);
        switch(msg.what) {
        // 长按书籍
        case 0:
            QReaderBookInfo book = (QReaderBookInfo) activity.bookInfos.get(index);
            // A null entry in the list is ignored rather than acted on.
            if (book == null) {
                break;
            }
            QReaderHomeActivity.confirmDeleteBook(activity, book, index);
            break;
        // 点击书籍
        case 1:
            QReaderBookInfo listItem = (QReaderBookInfo)activity.bookInfos.get(index);
            if (listItem == null) {
                break;
            }
            QReaderHomeActivity.openBook(activity, listItem);
            // The read is reported only after the open call, with an empty string as the last
            // argument.
            ReaderUtils.reportReadBook(activity, listItem.mBookId, "");
            break;
        default:
            break;
        }
    }
}
