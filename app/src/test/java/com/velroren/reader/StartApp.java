package com.velroren.reader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.ui.login.activity.OpenActivity;
import com.velroren.reader.ui.reader.HReaderBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BookServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would (README "Starting the programs"): the stand-in book server is started
 * here when nothing answers at the app's setting, the permissions asked for are granted, and the main
 * looper runs through the splash delays; each screen shown is printed with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BookServer server = null;
        try (Socket probe = new Socket("127.0.0.1", BookServer.APP_PORT)) {
            System.out.println("Book server answers at 127.0.0.1:" + BookServer.APP_PORT);
        } catch (Exception nothing) {
            server = BookServer.start(BookServer.APP_PORT);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity screen = Robolectric.buildActivity(OpenActivity.class).setup().get();
        print(screen);
        for (int step = 0; step < 200 && !(screen instanceof HomeActivity); step++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                print(screen);
            }
        }
        for (int tab : new int[]{R.id.tv_tab_store, R.id.tv_tab_my, R.id.tv_tab_shelf}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(screen);
        }
        // A tap on the shelf's first book: its chapters are downloaded and the reader opens at its saved chapter.
        ((RecyclerView) screen.findViewById(R.id.rc_books)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reader = null;
        for (int step = 0; step < 400 && reader == null; step++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            reader = shadowOf(screen).getNextStartedActivity();
        }
        if (reader != null) {
            print(Robolectric.buildActivity(HReaderBookActivity.class, reader).setup().get());
            System.out.println("HReaderBookActivity reads: " + reader.getSerializableExtra("read_book"));
        }
        if (server != null) {
            server.stop();
        }
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println(screen.getClass().getSimpleName() + " shows: " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
