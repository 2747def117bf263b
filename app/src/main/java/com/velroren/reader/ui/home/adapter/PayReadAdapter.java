/*
 * Binds each recharge product to a row with its name and description, and marks the chosen row.
 */
package com.velroren.reader.ui.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velroren.reader.R;
import com.velroren.reader.bean.PayReadBean;

/** The recharge products; the chosen one is marked. */
public class PayReadAdapter extends BaseQuickAdapter<PayReadBean, BaseViewHolder> {

    public PayReadAdapter(Context context, int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayReadBean item) {
        helper.setText(R.id.tv_pay_name, item.getProductName())
                .setText(R.id.tv_pay_desc, item.getProudctDesc());
        // Selection is drawn from isFlag on every bind, so the caller updates the flags and
        // refreshes to move it.
        helper.itemView.setSelected(item.isFlag());
    }
}
