/*
 * Click handler for one book cover: it posts a message with what=1 and the book's flat list index
 * in arg1 to the adapter's handler, the case ShelfHandler uses to open the book.
 */
package com.bj.soft.hreader_lib.app;

import android.os.Message;
import android.view.View;

final class BookClickListener implements View.OnClickListener
{
    private BookShelfAdapter adapter;
    private int position;
    
    BookClickListener(BookShelfAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Message msg = Message.obtain();
        msg.arg1 = position;
        msg.what = 1;
        adapter.handler.sendMessage(msg);
    }
}
