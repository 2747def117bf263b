/*
 * Robolectric test of the VIP purchase screen run against the account server from
 * Accounts.server(). It signs in, opens the screen from the My page and picks the third package.
 * It then pays through the zfb row and checks the server's newest order and the user record.
 */
package com.velroren.reader.ui.setting.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velroren.reader.R;
import com.velroren.reader.ui.home.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
public class ReadVipActivityTest {

    /**
     * JUnit applies this rule around each test method. signIn, orders and call therefore talk to
     * the server it starts.
     */
    @Rule
    public final ExternalResource server = Accounts.server();

    @Test
    public void theChosenVipPackageIsOrderedUnpaidAndTheUserStaysWithoutVip() throws Exception {
        HomeActivity home = signIn().get();
        my(home).findViewById(R.id.fl_open_vip).performClick();
        ReadVipActivity vip = open(home, ReadVipActivity.class).get();
        View screen = vip.getWindow().getDecorView();
        final RecyclerView packages = (RecyclerView) vip.findViewById(R.id.rc_pay);
        // The package list fills asynchronously. Waiting for exactly three rows makes
        // getChildAt(2) below valid.
        waitFor(() -> packages.getChildCount() == 3);
        assertEquals("开通VIP", text(screen, R.id.hreader_tv_title));
        assertEquals("阅币：0", text(screen, R.id.tv_read_money));
        assertEquals("包月VIP", text(packages.getChildAt(0), R.id.tv_pay_name));
        // The first package starts selected. The later wait for it to lose selection therefore
        // proves that the click on row 2 moved the choice.
        assertTrue(packages.getChildAt(0).isSelected());

        packages.getChildAt(2).performClick();
        waitFor(() -> !packages.getChildAt(0).isSelected());
        vip.findViewById(R.id.ll_pay_zfb).performClick();
        vip.findViewById(R.id.ll_foot).performClick();
        // Waiting on the toast text holds the test until the pay flow has reported back, before
        // the server is queried.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The order at index 0 must carry the third package's product with an unpaid status. The
        // user record must still show isOpenVip 0.
        assertEquals("v365", orders().getJSONObject(0).getString("productId"));
        assertEquals("未支付", orders().getJSONObject(0).getString("statusDesc"));
        assertTrue(call("user?userId=" + userId(), null).contains("\"isOpenVip\":0,"));
    }
}
