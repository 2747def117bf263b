/*
 * Checks the payment-history screen opened from the "my" page against the local book server. The
 * first test makes two orders through the server's own calls, marks only the first paid, and
 * expects the newest on top with each one's state, then adds a third and reloads by calling the
 * refresh listener the way a pull would. The second sets a user id the server does not know and
 * expects a toast and a stopped spinner.
 */
package com.velroren.reader.ui.setting.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.velroren.reader.R;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.utils.PrefsUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.velroren.reader.ui.setting.activity.Accounts.call;
import static com.velroren.reader.ui.setting.activity.Accounts.my;
import static com.velroren.reader.ui.setting.activity.Accounts.open;
import static com.velroren.reader.ui.setting.activity.Accounts.signIn;
import static com.velroren.reader.ui.setting.activity.Accounts.text;
import static com.velroren.reader.ui.setting.activity.Accounts.order;
import static com.velroren.reader.ui.setting.activity.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PayRankActivityTest {

    @Rule
    public final ExternalResource server = Accounts.server();

    @Test
    public void theUsersOrdersShowNewestFirstAndAPullReloadsThem() throws Exception {
        HomeActivity home = signIn().get();
        // The first order, for r6, is marked paid; the v30 order after it stays unpaid.
        call("pay/notify", "orderId=" + order("r6"));
        order("v30");
        my(home).findViewById(R.id.ll_pay_rank).performClick();
        PayRankActivity record = open(home, PayRankActivity.class).get();
        final RecyclerView list = (RecyclerView) record.findViewById(R.id.rc_pay_log);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) record.findViewById(R.id.refresh);
        // Both rows are shown and the spinner has stopped before anything is checked.
        waitFor(() -> list.getChildCount() == 2 && !refresh.isRefreshing());
        assertEquals("充值记录", text(record.getWindow().getDecorView(), R.id.hreader_tv_title));
        // Row 0 holds the later, unpaid v30 order, and row 1 the earlier paid r6 one.
        assertEquals("支付宝开通VIP 15", text(list.getChildAt(0), R.id.tv_pay_name));
        assertEquals("未支付", text(list.getChildAt(0), R.id.tv_pay_state));
        assertEquals("支付宝充值 6", text(list.getChildAt(1), R.id.tv_pay_name));
        assertEquals("已支付", text(list.getChildAt(1), R.id.tv_pay_state));

        order("r100");
        // Set refreshing by hand, so the wait below can see the reload turn it off.
        refresh.setRefreshing(true);
        // The listener is private in SwipeRefreshLayout, so reflection reads it and calls it as a
        // pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> list.getChildCount() == 3 && !refresh.isRefreshing());
        // The order just made goes on top.
        assertEquals("支付宝充值 100", text(list.getChildAt(0), R.id.tv_pay_name));
    }

    @Test
    public void aFailedLoadSaysWhyAndStopsTheSpinner() throws Exception {
        // A user id with no sign-in makes the load fail.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userid", "99999");
        PayRankActivity record = Robolectric.buildActivity(PayRankActivity.class).setup().get();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) record.findViewById(R.id.refresh);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The failure turns the spinner off as well.
        assertFalse(refresh.isRefreshing());
    }
}
