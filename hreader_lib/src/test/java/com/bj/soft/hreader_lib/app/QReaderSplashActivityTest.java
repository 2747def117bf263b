/*
 * Exercises the splash screen's three starting paths against a test server started before each
 * test: a first run with no saved user, a returning user with a saved user and a saved preference,
 * and a device with no active network. The first two tests check which screen comes next and the
 * user id that ends up in ReaderPreferences. The two offline tests press each button of the dialog
 * the splash shows.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.userstore.UserInfoStore;
import com.bj.soft.hreader_lib.HreaderTestSupport;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;
import com.bj.soft.hreader_lib.config.ReaderPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.bj.soft.hreader_lib.HreaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QReaderSplashActivityTest {

    /**
     * Runs before every test, so the offline tests also have the server running; they only remove
     * the device's network.
     */
    @Before
    public void startServer() throws Exception {
        HreaderTestSupport.startServer();
    }

    @Test
    public void firstRunRegistersWithTheServerThenAsksTheReadingPreference() throws Exception {
        final QReaderSplashActivity splash = Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
        // The next screen is not started at once, so the test polls for it. The peek call leaves
        // the intent in place for the getNextStartedActivity call below.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        QReaderUserInfo user = UserInfoStore.findFirstUserInfo();
        assertNotNull(user);
        assertEquals(user.mUserId, ReaderPreferences.getUserId());
        assertEquals(QReaderSelectSexAct.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningUserGoesHomeAfterTheSplashDelay() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "20001";
        UserInfoStore.saveUserInfo(user);
        ReaderPreferences.setUserSex("CW");

        QReaderSplashActivity splash = Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
        // The main looper is advanced 1900 ms and then 100 ms more, which pins the splash delay:
        // nothing has started after 1900 ms, and home has started by 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(QReaderHomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The id comes from the user saved in UserInfoStore before the splash started, not from a
        // new registration.
        assertEquals("20001", ReaderPreferences.getUserId());
    }

    @Test
    public void offlineDialogConfirmOpensTheNetworkSettings() {
        QReaderSplashActivity splash = startOffline();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的网络连接没有打开，去打开？",
                ((TextView) HreaderTestSupport.view(dialog, "hreader_tv_show_msg")).getText().toString());

        HreaderTestSupport.view(dialog, "hreader_btn_confirm").performClick();

        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
        // The confirm button both dismisses the dialog and finishes the splash before the settings
        // screen opens.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void offlineDialogCancelClosesTheProgram() {
        QReaderSplashActivity splash = startOffline();

        HreaderTestSupport.view(ShadowDialog.getLatestDialog(), "hreader_btn_cancel").performClick();

        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        // After a cancel, UserInfoStore is still empty, so no user is stored on the offline path.
        assertNull(UserInfoStore.findFirstUserInfo());
    }

    /**
     * The shadow ConnectivityManager loses its active network before the activity is built. The
     * splash therefore starts offline and shows the dialog that ShadowDialog.getLatestDialog
     * returns.
     */
    private static QReaderSplashActivity startOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
    }
}
