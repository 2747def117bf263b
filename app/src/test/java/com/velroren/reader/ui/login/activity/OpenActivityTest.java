/*
 * Runs OpenActivity, the start screen, against a BookServer that Screens starts before each test
 * and that is stopped after it. The tests check which screen OpenActivity hands over to. The
 * permission request comes first, then the ad screen with an ad picked from the server's
 * configuration. When that configuration can't be fetched, it goes home instead. Screens also
 * grants permissions and waits for the next started screen.
 */
package com.velroren.reader.ui.login.activity;

import android.content.Intent;

import com.velroren.reader.Screens;
import com.velroren.reader.bean.SplshBean;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.permissions.PermissionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenActivityTest {

    /**
     * Null once a test has stopped the server itself, so stopServer does not stop it a second
     * time.
     */
    private BookServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Class name of the screen an intent opens, for comparing with Class.getName().
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void opensTheFirstAdOfTheReadersStore() throws Exception {
        // With permissions already granted, the start screen is expected to skip the permission
        // request and go straight to the ad.
        Screens.grantPermissions();
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
        Intent ad = Screens.nextStarted(open);
        assertEquals(Splsh2Activity.class.getName(), started(ad));
        assertEquals("2001", ((SplshBean) ad.getSerializableExtra("pic_url")).getParas());
        assertTrue(open.isFinishing());

        // With the gender pref set to "男", a second start picks a different ad: url type 1 with
        // paras "1001" instead of "2001".
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "user_gender", "男");
        open = Robolectric.buildActivity(OpenActivity.class).setup().get();
        SplshBean mensAd = (SplshBean) Screens.nextStarted(open).getSerializableExtra("pic_url");
        assertEquals(1, mensAd.getUrl_type());
        assertEquals("1001", mensAd.getParas());
    }

    @Test
    public void asksForPermissionsFirstAndClosesWhenRefused() throws Exception {
        // No permissions are granted here, so the first screen started is the permission request.
        // receiveResult hands back its answer as if that screen had returned.
        ActivityController<OpenActivity> refused = Robolectric.buildActivity(OpenActivity.class).setup();
        Intent ask = shadowOf(refused.get()).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), started(ask));
        shadowOf(refused.get()).receiveResult(ask, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertTrue(refused.get().isFinishing());

        ActivityController<OpenActivity> granted = Robolectric.buildActivity(OpenActivity.class).setup();
        ask = shadowOf(granted.get()).getNextStartedActivity();
        shadowOf(granted.get()).receiveResult(ask, PermissionsActivity.PERMISSIONS_GRANTED, null);
        assertEquals(Splsh2Activity.class.getName(), started(Screens.nextStarted(granted.get())));
    }

    @Test
    public void aFailedConfigurationGoesHomeSayingWhy() throws Exception {
        // Stopping the server first makes the configuration request fail. The test then expects
        // home and some toast, without pinning down the toast's text.
        server.stop();
        server = null;
        Screens.grantPermissions();
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), started(Screens.nextStarted(open)));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
