/*
 * A plain ListView adapter over BookChapterBean. It reuses row views and checks the disk for each
 * row drawn to label its chapter.
 */
package com.velroren.reader.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.bean.BookChapterBean;
import com.velroren.reader.utils.file.FileSaver;

import java.io.File;
import java.util.List;

/** A book's chapters: the name, "VIP" for a paid one, and whether its text is already downloaded. */
public class ChapterListAdapter extends BaseAdapter {

    private final Context context;
    private final String bookId;
    /**
     * Not final, because setData swaps the whole list; a null list counts as empty.
     */
    private List<BookChapterBean> chapters;

    public ChapterListAdapter(Context context, String bookId, List<BookChapterBean> chapters) {
        this.context = context;
        this.bookId = bookId;
        this.chapters = chapters;
    }

    public void setData(List<BookChapterBean> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getItem is never called for it.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public BookChapterBean getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; only new rows are inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_chapter_layout, parent, false);
        BookChapterBean chapter = getItem(position);
        ((TextView) view.findViewById(R.id.tv_chapter_name)).setText(chapter.getChapterName());
        // Checked on every draw, so a chapter downloaded later shows its mark once the row is
        // drawn again. Downloaded wins over VIP: a paid chapter on disk shows "已下载", a paid one
        // not on disk shows "VIP", and a free one not on disk shows nothing.
        boolean downloaded = new File(FileSaver.getChapterPath(bookId, chapter.getChapterId())).exists();
        ((TextView) view.findViewById(R.id.tv_chapter_state))
                .setText(downloaded ? "已下载" : chapter.getIs_vip() == 1 ? "VIP" : "");
        return view;
    }
}
