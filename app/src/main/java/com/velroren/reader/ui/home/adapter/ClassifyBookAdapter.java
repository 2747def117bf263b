/*
 * Binds books to one layout with cover, name, author, description and type. It starts with no
 * data, and the caller supplies the books.
 */
package com.velroren.reader.ui.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velroren.reader.R;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.utils.ImageLoader;

/** The books of one type, a page at a time: cover, name, author, description, "add to shelf". */
public class ClassifyBookAdapter extends BaseQuickAdapter<BooksBean, BaseViewHolder> {

    private final Context context;

    public ClassifyBookAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BooksBean item) {
        // Each setter returns the holder, so the calls chain. ll_add_book is only registered for
        // the base adapter's child-click callback, not handled here.
        helper.setText(R.id.tv_book_name, item.getBookName())
                .setText(R.id.tv_author, item.getAuthor())
                .setText(R.id.tv_desc, item.getDescription())
                .setText(R.id.tv_type, item.getCategoryName())
                .addOnClickListener(R.id.ll_add_book);
        // The cover is loaded with the context given to the constructor.
        ImageLoader.load(context, item.getPicUrl(), helper.<ImageView>getView(R.id.iv_cover));
    }
}
