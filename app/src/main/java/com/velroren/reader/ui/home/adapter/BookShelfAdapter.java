/*
 * Binds each shelf BookInfo to a row with cover and name. editMode swaps the new-chapter mark for
 * a selection mark.
 */
package com.velroren.reader.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velroren.reader.R;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.utils.ImageLoader;

import java.util.List;

/** The shelf's books: cover and name, a mark for new chapters, and in edit mode whether each is chosen. */
public class BookShelfAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {

    /**
     * Read only in convert, so the caller must refresh the list after setEditMode for the rows to
     * change.
     */
    private boolean editMode;

    public BookShelfAdapter(int layoutResId, List<BookInfo> data) {
        super(layoutResId, data);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        helper.setText(R.id.tv_book_name, item.getBookName());
        ImageLoader.load(helper.itemView.getContext(), item.getPicUrl(), helper.<ImageView>getView(R.id.iv_cover));
        // The mark shows only outside edit mode and when isFlagUpdate is not 0; for example, a
        // flag of 1 with editMode off shows it.
        helper.getView(R.id.tv_update).setVisibility(!editMode && item.isFlagUpdate() != 0 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_select).setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Set even while hidden, so a recycled row never keeps another book's choice.
        helper.getView(R.id.iv_select).setSelected(item.isSelect());
    }
}
