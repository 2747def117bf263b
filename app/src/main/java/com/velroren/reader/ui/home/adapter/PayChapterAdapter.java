/*
 * Binds each buy-several-chapters option to a row with its count and discount text, and marks the
 * row that is chosen.
 */
package com.velroren.reader.ui.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velroren.reader.R;
import com.velroren.reader.bean.PayChapterBean;

import java.util.List;

/** How many chapters to buy at once, with the discount; the chosen one is marked. */
public class PayChapterAdapter extends BaseQuickAdapter<PayChapterBean, BaseViewHolder> {

    public PayChapterAdapter(Context context, int layoutResId, List<PayChapterBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayChapterBean item) {
        // The count gets "章" appended, so a chapter value of 10 reads "10章"; the discount is shown
        // as given.
        helper.setText(R.id.tv_pay_name, item.getChapter() + "章")
                .setText(R.id.tv_pay_desc, item.getDiscount());
        // The whole row's selected state follows isFlag, so the caller moves the mark by changing
        // flags and refreshing.
        helper.itemView.setSelected(item.isFlag());
    }
}
