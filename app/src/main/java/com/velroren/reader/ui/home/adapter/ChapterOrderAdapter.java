package com.velroren.reader.ui.home.adapter;

import android.content.Context;

import com.velroren.reader.bean.BookChapterBean;

import java.util.List;

/** The chapter list shown in the order of its list, redrawn after the list is turned round. */
public class ChapterOrderAdapter extends ChapterListAdapter {

    public ChapterOrderAdapter(Context context, String bookId, List<BookChapterBean> chapters) {
        super(context, bookId, chapters);
    }

    /**
     * Only redraws. The order shown is the order of the list object this adapter holds, so that
     * list must be reordered before this call.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
