/*
 * Long-press handler for a book cover: it posts what=0 with the flat book index in arg1 to the
 * adapter's handler, the case ShelfHandler uses to confirm deletion. It returns true so the press
 * is consumed and no normal click follows.
 */
package com.bj.soft.hreader_lib.app;

import android.os.Message;
import android.view.View;

final class BookLongClickListener implements View.OnLongClickListener
{
    private BookShelfAdapter adapter;
    private int position;
    
    BookLongClickListener(BookShelfAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        Message msg = Message.obtain();
        msg.arg1 = position;
        msg.what = 0;
        adapter.handler.sendMessage(msg);
        return true;
    }
}
