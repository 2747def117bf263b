/*
 * Backs a bookshelf list in which each row shows up to three books side by side. getView maps row
 * r and slot i to book index r*3+i, fills the cover, name and update badge for that book, and
 * hides slots past the end of the list. It also wires click and long-click listeners that post the
 * book index to the shared handler. Covers start as a default drawable and are loaded
 * asynchronously through BitmapLoader. The cover URL stored in the view's tag lets
 * BookUpdateHelper drop images that arrive after the view has been reused for another book.
 */
package com.bj.soft.hreader_lib.app;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bitmap.BitmapLoader;

import java.util.ArrayList;

/**
 * 书架列表适配器
 *
 */
public final class BookShelfAdapter extends BaseAdapter {
    /**
     * Flat list of QReaderBookInfo objects in shelf order; indices into this list are what the
     * listeners post as arg1.
     */
    public ArrayList books;
    /**
     * Receives what=0 (long press) and what=1 (click) messages from the cover listeners, with the
     * book index in arg1.
     */
    public Handler handler;
    /**
     * Used to inflate rows, to resolve resource ids by name and as the context for BitmapLoader.
     */
    private QReaderHomeActivity activity;

    public BookShelfAdapter(Handler handler, QReaderHomeActivity activity, ArrayList books) {
        this.handler = handler;
        this.activity = activity;
        this.books = books;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        if (books != null) {
            // Rows are the ceiling of size/3: 6 books give 2 rows, and 7 books give 7/3+1 = 3
            // rows, the last holding one book; an empty list gives 0.
            return books.size() % 3 == 0 ? books.size() / 3 : (books.size() / 3) + 1;
        }
        return 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return books == null ? null : books.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then recycled; the holder caches all fifteen views so a
        // reused row needs no findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            // Layout, id and drawable resources are all looked up by name at runtime through
            // ReaderUtils.getResourceId.
            int resId = ReaderUtils.getResourceId(activity, "layout", "hreader_book_shelf_list_item");
            convertView = LayoutInflater.from(activity).inflate(resId, null);
            holder.updateView1 = (ImageView)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_iv_update1"));
            holder.updateView2 = (ImageView)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_iv_update2"));
            holder.updateView3 = (ImageView)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_iv_update3"));
            holder.coverView1 = (ImageView)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_iv_cover1"));
            holder.coverView2 = (ImageView)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_iv_cover2"));
            holder.coverView3 = (ImageView)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_iv_cover3"));
            holder.itemLayout1 = (LinearLayout)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_ll_item1"));
            holder.itemLayout2 = (LinearLayout)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_ll_item2"));
            holder.itemLayout3 = (LinearLayout)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_ll_item3"));
            holder.addView1 = (ImageView)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_iv_add1"));
            holder.addView2 = (ImageView)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_iv_add2"));
            holder.addView3 = (ImageView)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_iv_add3"));
            holder.nameView1 = (TextView)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_tv_bookname1"));
            holder.nameView2 = (TextView)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_tv_bookname2"));
            holder.nameView3 = (TextView)convertView.findViewById(ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "bookshelf_tv_bookname3"));
            
            // The per-slot lists are filled in slot order 0, 1, 2, so the loop below can reach
            // slot i of every kind of view with get(i).
            holder.coverViews.add(holder.coverView1);
            holder.coverViews.add(holder.coverView2);
            holder.coverViews.add(holder.coverView3);
            
            holder.updateViews.add(holder.updateView1);
            holder.updateViews.add(holder.updateView2);
            holder.updateViews.add(holder.updateView3);
            
            holder.itemLayouts.add(holder.itemLayout1);
            holder.itemLayouts.add(holder.itemLayout2);
            holder.itemLayouts.add(holder.itemLayout3);
            
            holder.addViews.add(holder.addView1);
            holder.addViews.add(holder.addView2);
            holder.addViews.add(holder.addView3);
            
            holder.nameViews.add(holder.nameView1);
            holder.nameViews.add(holder.nameView2);
            holder.nameViews.add(holder.nameView3);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        int size = books.size();
        // Every row has three slots; slot i of row position shows book position*3+i.
        for (int i = 0; i < 3; i++) {
            // 跳过不在范围内的item
            if (size <= position * 3 + i) {
                ((LinearLayout) holder.itemLayouts.get(i)).setVisibility(View.GONE);
                continue;
            }
            int index = position * 3 + i;
            ReaderUtils.logDebug("readerTest", "index-------" + index);
            QReaderBookInfo book = (QReaderBookInfo)books.get(index);
            ((ImageView) holder.coverViews.get(i)).setOnClickListener(new BookClickListener(this, index));
            
            // mHasUpdate holds a count: any positive value shows the update badge. Zero or a
            // negative value hides it, which also clears a badge left over from a previous
            // binding.
            if (book.mHasUpdate > 0) {
                ((ImageView) holder.updateViews.get(i)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView) holder.updateViews.get(i)).setVisibility(View.GONE);
            }
            ((ImageView) holder.coverViews.get(i)).setVisibility(View.VISIBLE);
            ((ImageView) holder.addViews.get(i)).setVisibility(View.GONE);
            ((LinearLayout) holder.itemLayouts.get(i)).setVisibility(View.VISIBLE);
            
            String coverUrl = "";
            // The book's own cover URL is preferred; otherwise one is derived from the book id via
            // ReaderUtils.getBookCoverUrl.
            if (!TextUtils.isEmpty(book.mCoverURL)) {
                coverUrl = book.mCoverURL;
            } else {
                coverUrl = ReaderUtils.getBookCoverUrl(book.mBookId);
            }
            
            ImageView coverView = (ImageView) holder.coverViews.get(i);
            // The view is stamped with the URL it should display. BookUpdateHelper.onBitmapLoaded
            // compares the result against this tag and ignores bitmaps for a URL the view no
            // longer shows.
            coverView.setTag(coverUrl);
            // The local cache path is the cover directory plus the md5Hex of the URL, so equal
            // URLs share one cache file.
            String filePath = ReaderUtils.getCoverDir() + ReaderUtils.md5Hex(coverUrl);
            ReaderUtils.logDebug("readerTest", "filePath--:" + filePath);
            int defResId = ReaderUtils.getResourceId(activity, "drawable", "hreader_default_cover_selector");
            // The default cover is set before loading starts, so a recycled view does not keep
            // showing the previous book's image while the new one loads.
            coverView.setImageResource(defResId);
            ((TextView) holder.nameViews.get(i)).setText(book.mBookName);
            
            // A loading failure is logged and leaves the default cover in place.
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    BitmapLoader.loadAsync(activity, filePath, coverUrl, new BookUpdateHelper(this, coverView));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // The long press carries the same flat index as the click listener.
            coverView.setOnLongClickListener(new BookLongClickListener(this, index));
        }
        return convertView;
    }
}
