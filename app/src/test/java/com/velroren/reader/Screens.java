package com.velroren.reader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BookServer;

import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: the stand-in server at the app's setting, permissions, the screen started next. */
public final class Screens {

    private Screens() {
    }

    public static BookServer startServer() throws IOException {
        return BookServer.start(BookServer.APP_PORT);
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /** Runs the main looper, waiting for the server's answers, until the screen starts another; null if none in 5 s. */
    public static Intent nextStarted(Activity screen) throws InterruptedException {
        // 200 rounds of a 25 ms sleep make the 5 s limit. The sleep lets the server's answers
        // arrive on their own threads before the looper runs what they posted.
        for (int i = 0; i < 200; i++) {
            // Checked before idling, so a screen that was already started is returned without
            // waiting.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    /** The server operator's call that sets the splash ads of the app's channel ("url_type,paras,seconds;..."). */
    public static void setSplashAds(String ads) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + BookServer.APP_PORT + "/app/splash")
                .openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("channel=local&ads=" + ads).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response is what sends the posted form. A failing status throws an
        // IOException here. The body itself is not used.
        post.getInputStream().close();
    }
}
