/*
 * Checks the about screen, with the local book server running around each test through the shared
 * rule. One test signs in through the "my" tab, waits for the "qqurl" preference to be filled,
 * opens about from the my page and checks its title, version and the page the service button
 * views. The other writes the "qq" and "qqurl" preferences itself and makes activity resolution
 * strict, so the service link finds no app and the screen falls back to a toast carrying the
 * number.
 */
package com.velroren.reader.ui.setting.activity;

import android.content.Intent;
import android.view.View;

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

import server.BookServer;

import static com.velroren.reader.ui.setting.activity.Accounts.my;
import static com.velroren.reader.ui.setting.activity.Accounts.open;
import static com.velroren.reader.ui.setting.activity.Accounts.signIn;
import static com.velroren.reader.ui.setting.activity.Accounts.text;
import static com.velroren.reader.ui.setting.activity.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public final ExternalResource server = Accounts.server();

    @Test
    public void aboutShowsTheVersionAndOpensTheCustomerServiceOfTheSignedInUser() throws Exception {
        HomeActivity home = signIn().get();
        // The service button depends on the "qqurl" preference, so about is opened only once it is
        // no longer empty.
        waitFor(() -> !PrefsUtils.getString(RuntimeEnvironment.getApplication(), "qqurl").isEmpty());
        my(home).findViewById(R.id.ll_about).performClick();
        AboutActivity about = open(home, AboutActivity.class).get();
        View screen = about.getWindow().getDecorView();
        assertEquals("关于我们", text(screen, R.id.hreader_tv_title));
        assertEquals("V1.0", text(screen, R.id.tv_version_code));

        about.findViewById(R.id.tv_call_service).performClick();
        Intent chat = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The viewed page is on the local server's app port.
        assertEquals("http://127.0.0.1:" + BookServer.APP_PORT + "/site/service", chat.getDataString());
    }

    @Test
    public void aSupportLinkNoAppOpensShowsTheQqNumber() {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "qq", "800012345");
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "qqurl", "mqqwpa://im/chat?uin=800012345");
        // With checkActivities(true), starting an intent that no activity resolves throws, as it
        // will for the "mqqwpa" link, so the screen's fallback runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Built straight away without a sign-in; it reads the preferences just written.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tv_call_service).performClick();
        assertEquals("客服QQ：800012345", ShadowToast.getTextOfLatestToast());
    }
}
