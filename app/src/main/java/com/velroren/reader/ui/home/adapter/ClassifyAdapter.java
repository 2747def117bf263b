/*
 * Binds store books to rows of whatever layout it is given. One constructor takes the book list;
 * the other takes a BookList, unwrapped to an empty list when it or its books are null. A tap on a
 * type goes to an optional OnTypeClickListener. Taps on ll_add_book are reported through the base
 * adapter's child-click callback.
 */
package com.velroren.reader.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velroren.reader.R;
import com.velroren.reader.bean.BookList;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A store section's books (a grid or a list, by the layout given): cover, name, author, a short
 * description, the book's type (a tap opens that type) and an "add to shelf" button (ll_add_book).
 */
public class ClassifyAdapter extends BaseQuickAdapter<BooksBean, BaseViewHolder> {

    /**
     * Receives the tapped book's child category id and its category name.
     */
    public interface OnTypeClickListener {
        void onTypeClick(String typeId, String typeName);
    }

    private final Context context;
    /**
     * May stay null, in which case type taps are ignored.
     */
    private OnTypeClickListener onTypeClickListener;

    public ClassifyAdapter(Context context, int layoutResId, List<BooksBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public ClassifyAdapter(Context context, int layoutResId, BookList bookList) {
        this(context, layoutResId, books(bookList));
    }

    private static List<BooksBean> books(BookList bookList) {
        // A null BookList or a null list inside it gives a new empty list, so the base adapter
        // never holds null.
        return bookList == null || bookList.getBooks() == null ? new ArrayList<BooksBean>() : bookList.getBooks();
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.onTypeClickListener = listener;
    }

    public void setBookList(BookList bookList) {
        // Replaces all the data through the base adapter's setNewData, with the same null handling
        // as the constructor.
        setNewData(books(bookList));
    }

    @Override
    protected void convert(BaseViewHolder helper, final BooksBean item) {
        helper.setText(R.id.tv_book_name, item.getBookName());
        ImageLoader.load(context, item.getPicUrl(), helper.<ImageView>getView(R.id.iv_cover));
        View author = helper.getView(R.id.tv_author);
        // Only layouts that have tv_author get the author and the description; tv_desc is expected
        // wherever tv_author is.
        if (author != null) {
            helper.setText(R.id.tv_author, item.getAuthor());
            helper.setText(R.id.tv_desc, item.getDescription());
        }
        helper.setText(R.id.tv_type, item.getCategoryName());
        // The listener is read at tap time, so one set after binding still receives taps.
        helper.getView(R.id.tv_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTypeClickListener != null) {
                    onTypeClickListener.onTypeClick(item.getChildCategoryId(), item.getCategoryName());
                }
            }
        });
        // Only registers the button for the base adapter's child-click callback; what adding does
        // is up to the caller.
        helper.addOnClickListener(R.id.ll_add_book);
    }
}
