/*
 * Drives the "my" page of HomeActivity under Robolectric through the helpers in Accounts. Each
 * test gets the page either after signIn() or from a home built signed out. It then taps rows or
 * the sign-in tile and checks labels, toasts, the stored gender and the screens started. waitFor
 * idles the main looper until a server answer has been handled. call() reads the server's own
 * record of the account, so a test can compare what the page shows with what the server stored.
 */
package com.velroren.reader.ui.home.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velroren.reader.R;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.ui.setting.activity.AboutActivity;
import com.velroren.reader.ui.setting.activity.Accounts;
import com.velroren.reader.ui.setting.activity.PayRankActivity;
import com.velroren.reader.ui.setting.activity.ReadMoneyActivity;
import com.velroren.reader.ui.setting.activity.ReadVipActivity;
import com.velroren.reader.ui.setting.activity.SettingActivity;
import com.velroren.reader.utils.PrefsUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.velroren.reader.ui.setting.activity.Accounts.call;
import static com.velroren.reader.ui.setting.activity.Accounts.my;
import static com.velroren.reader.ui.setting.activity.Accounts.order;
import static com.velroren.reader.ui.setting.activity.Accounts.signIn;
import static com.velroren.reader.ui.setting.activity.Accounts.text;
import static com.velroren.reader.ui.setting.activity.Accounts.userId;
import static com.velroren.reader.ui.setting.activity.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * JUnit runs this rule's before and after steps around every test, so each test runs inside
     * whatever setup and teardown Accounts.server() supplies.
     */
    @Rule
    public final ExternalResource server = Accounts.server();

    @Test
    public void signingInShowsTheUserAndTheDailySignInPaysOnce() throws Exception {
        // A newly signed-in account is expected to show 0 coins and no VIP. Signing in also stores
        // the gender pref, which is checked here as "男".
        final View page = my(signIn().get());
        assertEquals("本机用户", text(page, R.id.tv_user_name));
        assertEquals("阅币：0", text(page, R.id.tv_read_money));
        assertEquals("开通VIP，享受免费阅读", text(page, R.id.tv_vip));
        assertEquals("领阅币", text(page, R.id.tv_reader_money));
        assertEquals("男", PrefsUtils.getString(RuntimeEnvironment.getApplication(), "user_gender"));

        // The tap goes to the server, so the label only changes once its answer is handled on the
        // main looper. waitFor keeps idling the looper until then.
        page.findViewById(R.id.fl_sign).performClick();
        waitFor(() -> text(page, R.id.tv_sign).equals("已签到"));
        assertEquals("阅币：20", text(page, R.id.tv_read_money));
        assertEquals("+20阅币", text(page, R.id.tv_reader_money));

        // A second tap on the same day is answered with a toast. The server balance stays at 20
        // rather than 40, which shows the reward was paid once.
        page.findViewById(R.id.fl_sign).performClick();
        assertEquals("今日已签到，请明日再来", ShadowToast.getTextOfLatestToast());
        assertTrue(call("user?userId=" + userId(), null).contains("\"balance\":20,"));
    }

    @Test
    public void theRowsOpenRechargeVipPayRecordAboutAndSettings() throws Exception {
        // Signing in must come first; signed out, these rows only toast instead of starting a
        // screen.
        HomeActivity home = signIn().get();
        View page = my(home);
        // rows and screens are parallel arrays: the row at index i must start the screen at the
        // same index.
        int[] rows = {R.id.rl_pay, R.id.fl_open_vip, R.id.ll_pay_rank, R.id.ll_about, R.id.ll_setting};
        Class<?>[] screens = {ReadMoneyActivity.class, ReadVipActivity.class, PayRankActivity.class,
                AboutActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes started intents off a queue, so each loop turn checks
            // just the screen its own tap started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the first two rows, recharge and VIP, are checked for the user_info extra,
            // whose id must match the signed-in account.
            if (i < 2) {
                assertEquals(userId(), ((UserInfo) started.getSerializableExtra("user_info")).getBaseInfo().getUserId());
            }
        }
    }

    @Test
    public void signedOutTheAccountRowsOnlyAskForASignIn() {
        // Built without signIn, so home starts with no user.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View page = my(home);
        for (int row : new int[]{R.id.rl_pay, R.id.fl_open_vip, R.id.ll_pay_rank, R.id.ll_service}) {
            page.findViewById(row).performClick();
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        }
        page.findViewById(R.id.fl_sign).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The started-screen queue is still empty after all five taps, which shows none of them
        // started a screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aSignInCountsOnlyOnceTheServerHasAnswered() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View page = my(home);
        // The WeChat sign-in is started but not awaited. The pay-record tap is posted after it and
        // runs during the idle, and the test expects it to still be treated as signed out.
        page.findViewById(R.id.tv_user_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_wx).performClick();
        new Handler(Looper.getMainLooper()).post(() -> page.findViewById(R.id.ll_pay_rank).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void untilTheProfileHasLoadedTheRowsThatNeedItAskForASignIn() throws Exception {
        // These stored values make home start with a saved user id from an earlier run. The test
        // expects the rows to stay signed out until the profile is in place.
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "isfirst", true);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userid", "gone");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the "qq" pref is filled by home's start-up, then clears the toasts so that
        // only the taps below are counted.
        waitFor(() -> !PrefsUtils.getString(home, "qq").isEmpty());
        ShadowToast.reset();
        for (int row : new int[]{R.id.fl_sign, R.id.ll_service, R.id.rl_pay, R.id.fl_open_vip}) {
            my(home).findViewById(row).performClick();
        }
        // Four taps give only three toasts, so one row answers without a toast, and none of them
        // starts a screen.
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aReturningVipSeesTheVipLabelAndItsEndDay() throws Exception {
        signIn();
        // Marks the order for "v30" as paid before a new home is built, so that page loads an
        // account that is already VIP.
        call("pay/notify", "orderId=" + order("v30"));

        final View page = my(Robolectric.buildActivity(HomeActivity.class).setup().get());
        waitFor(() -> text(page, R.id.tv_vip).startsWith("有限期至："));
        // The end day is today plus 29, so an order placed on the 1st is expected to read the
        // 30th.
        assertEquals("有限期至：" + LocalDate.now().plusDays(29), text(page, R.id.tv_vip));
        assertEquals("VIP", text(page, R.id.tv_vip1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_vip).getVisibility());
        assertEquals("本机用户", text(page, R.id.tv_user_name));
    }
}
