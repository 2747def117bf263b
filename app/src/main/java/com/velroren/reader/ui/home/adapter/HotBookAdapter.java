/*
 * Binds each book to a tile showing its name and cover, loaded with the context the adapter was
 * built with.
 */
package com.velroren.reader.ui.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velroren.reader.R;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.utils.ImageLoader;

/** The books searched most: cover and name. */
public class HotBookAdapter extends BaseQuickAdapter<BooksBean, BaseViewHolder> {

    private final Context context;

    public HotBookAdapter(Context context, int layoutResId) {
        // Starts with no data; the caller supplies the books later.
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BooksBean item) {
        helper.setText(R.id.tv_book_name, item.getBookName());
        ImageLoader.load(context, item.getPicUrl(), helper.<ImageView>getView(R.id.iv_cover));
    }
}
