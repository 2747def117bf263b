/*
 * Binds each saved search to a tag view, showing the text its getFindhistroy returns.
 */
package com.velroren.reader.ui.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velroren.reader.R;
import com.velroren.reader.db.bean.FindHistoryBean;

import java.util.List;

/** The words searched before, as tags. */
public class HistoryTagAdapter extends BaseQuickAdapter<FindHistoryBean, BaseViewHolder> {

    public HistoryTagAdapter(Context context, int layoutResId, List<FindHistoryBean> data) {
        // The list goes to the base adapter, which draws one tag per entry in list order.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindHistoryBean item) {
        helper.setText(R.id.tv_tag, item.getFindhistroy());
    }
}
