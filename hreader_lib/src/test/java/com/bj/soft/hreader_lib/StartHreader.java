package com.bj.soft.hreader_lib;

import android.app.Activity;

import com.bj.soft.hreader_lib.app.QReaderSplashActivity;
import com.bj.soft.hreader_lib.config.ReaderPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bj.soft.hreader_lib.HreaderTestSupport.follow;
import static com.bj.soft.hreader_lib.HreaderTestSupport.texts;
import static com.bj.soft.hreader_lib.HreaderTestSupport.view;
import static com.bj.soft.hreader_lib.HreaderTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts hreader_lib as a new user would, with Robolectric as the host: the launcher, then each screen it
 * opens, printing the screen and its texts. Not a test (its name matches none of surefire's patterns); run it
 * with -Dtest=StartHreader.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHreader {

    @Test
    public void start() throws Exception {
        HreaderTestSupport.startServer();
        final Activity splash = Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
        show(splash);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        System.out.println("[hreader] registered with the book server as user " + ReaderPreferences.getUserId());
        Activity preference = follow(splash);
        show(preference);
        System.out.println("[hreader] picks 男生频道 and taps 下一步");
        view(preference, "hreader_ll_select_men").performClick();
        view(preference, "hreader_select_next_btn").performClick();
        Activity home = follow(preference);
        waitFor(() -> !texts(home.getWindow().getDecorView()).isEmpty());
        show(home);
    }

    private static void show(Activity activity) {
        System.out.println("[hreader] shows " + activity.getClass().getSimpleName() + ":"
                + texts(activity.getWindow().getDecorView()));
    }
}
