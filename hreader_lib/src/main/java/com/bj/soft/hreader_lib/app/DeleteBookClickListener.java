/*
 * Handles the delete action for one shelf item. It captures the book and its list position when
 * built, and on click passes the book id and that position to the home activity's delete routine.
 */
package com.bj.soft.hreader_lib.app;

import android.view.View;

import com.bj.soft.hreader_lib.bean.QReaderBookInfo;

final class DeleteBookClickListener implements View.OnClickListener {
    private QReaderBookInfo bookInfo;
    private int position;
    private QReaderHomeActivity activity;

    DeleteBookClickListener(QReaderHomeActivity activity, QReaderBookInfo bookInfo, int position) {
        this.activity = activity;
        this.bookInfo = bookInfo;
        this.position = position;
    }

    public final void onClick(View view) {
        QReaderHomeActivity.deleteBook(activity, this.bookInfo.mBookId, this.position);
    }
}
