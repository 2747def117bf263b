/*
 * Checks the recharge screen opened from the "my" page of a signed-in user, with its products
 * loaded from the local book server. One test picks a product and each pay way, then reads the
 * orders back from the server: both are recorded unpaid with their pay type, and the balance stays
 * 0 on the server and on screen. The other leaves the home screen paused and stopped, marks the
 * order paid on the server and posts a PayMsg on EventBus, then expects both the my page behind
 * and the recharge screen to show the new balance.
 */
package com.velroren.reader.ui.setting.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.velroren.reader.R;
import com.velroren.reader.bean.PayMsg;
import com.velroren.reader.ui.home.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.velroren.reader.ui.setting.activity.Accounts.call;
import static com.velroren.reader.ui.setting.activity.Accounts.my;
import static com.velroren.reader.ui.setting.activity.Accounts.open;
import static com.velroren.reader.ui.setting.activity.Accounts.orders;
import static com.velroren.reader.ui.setting.activity.Accounts.signIn;
import static com.velroren.reader.ui.setting.activity.Accounts.text;
import static com.velroren.reader.ui.setting.activity.Accounts.userId;
import static com.velroren.reader.ui.setting.activity.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadMoneyActivityTest {

    @Rule
    public final ExternalResource server = Accounts.server();

    /** Signed in, the recharge row tapped: the recharge screen once its products show. */
    static ReadMoneyActivity openRecharge(HomeActivity home) throws InterruptedException {
        // openRecharge waits until four product rows are shown, so callers can use the list at
        // once.
        my(home).findViewById(R.id.rl_pay).performClick();
        final ReadMoneyActivity recharge = open(home, ReadMoneyActivity.class).get();
        final RecyclerView products = (RecyclerView) recharge.findViewById(R.id.rc_pay);
        waitFor(() -> products.getChildCount() == 4);
        return recharge;
    }

    @Test
    public void theChosenProductIsOrderedUnpaidByAlipayOrWechatAndTheBalanceStays() throws Exception {
        ReadMoneyActivity recharge = openRecharge(signIn().get());
        RecyclerView products = (RecyclerView) recharge.findViewById(R.id.rc_pay);
        assertEquals("我的账户", text(recharge.getWindow().getDecorView(), R.id.hreader_tv_title));
        assertEquals("享受阅读的快乐", text(recharge.getWindow().getDecorView(), R.id.tv_read_money));
        assertEquals("6元", text(products.getChildAt(0), R.id.tv_pay_name));
        // The first product is chosen before any tap.
        assertTrue(products.getChildAt(0).isSelected());

        // The second product, r30, with the ll_pay_zfb way; ll_foot places the order.
        products.getChildAt(1).performClick();
        recharge.findViewById(R.id.ll_pay_zfb).performClick();
        recharge.findViewById(R.id.ll_foot).performClick();
        waitFor(() -> "已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = orders().getJSONObject(0);
        assertEquals("r30", order.getString("productId"));
        assertEquals(15, order.getInt("rechargeType"));
        // The order is recorded with pay type 15 and status 0, unpaid.
        assertEquals(0, order.getInt("status"));

        // The same product with the ll_pay_wx way is the second order, type 14.
        recharge.findViewById(R.id.ll_pay_wx).performClick();
        recharge.findViewById(R.id.ll_foot).performClick();
        waitFor(() -> "请先安装微信应用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, orders().getJSONObject(1).getInt("rechargeType"));
        // The server still holds a balance of 0 after both orders.
        assertTrue(call("user?userId=" + userId(), null).contains("\"balance\":0,"));
        assertEquals("享受阅读的快乐", text(recharge.getWindow().getDecorView(), R.id.tv_read_money));
    }

    @Test
    public void aPaidRechargeReachesTheMyPageLeftPausedBehind() throws Exception {
        ActivityController<HomeActivity> home = signIn();
        final ReadMoneyActivity recharge = openRecharge(home.get());
        // Home is paused and stopped, as it would be behind the recharge screen.
        home.pause().stop();
        // The default first product is ordered with the default pay way.
        recharge.findViewById(R.id.ll_foot).performClick();
        // Any toast marks the pay attempt as ended.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        call("pay/notify", "orderId=" + orders().getJSONObject(0).getString("orderId"));
        // A PayMsg with code 1, posted as the payment's result.
        EventBus.getDefault().post(new Gson().fromJson("{\"code\":1}", PayMsg.class));

        final View page = my(home.get());
        // The stopped my page still updates its balance to 600.
        waitFor(() -> text(page, R.id.tv_read_money).equals("阅币：600"));
        assertEquals("600", text(recharge.getWindow().getDecorView(), R.id.tv_read_money));
    }
}
