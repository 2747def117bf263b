/*
 * Binds each recharge record to a list row: its type label and amount, its creation time string
 * and its status description.
 */
package com.velroren.reader.ui.setting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velroren.reader.R;
import com.velroren.reader.bean.PayHistoryBean;

/** The user's recharges: what, when, and whether it was paid. */
public class PayLogAdapter extends BaseQuickAdapter<PayHistoryBean, BaseViewHolder> {

    public PayLogAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayHistoryBean item) {
        // Type and amount share one text view, joined by a single space.
        helper.setText(R.id.tv_pay_name, item.getRechargeTypeStr() + " " + item.getAmount())
                .setText(R.id.tv_pay_time, item.getStrCreateTime())
                .setText(R.id.tv_pay_state, item.getStatusDesc());
    }
}
