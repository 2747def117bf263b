/*
 * Drives the app in Robolectric from the opening screen to the home screen, then through the
 * store, the tabs, the shelf and the "my" page, printing what each screen shows rather than
 * asserting. Every screen change follows one pattern: click, run the main looper while sleeping so
 * the server's answers from other threads can arrive, take the next started intent and build that
 * activity from its class name. The helpers idle, settle and open differ only in how long they
 * wait and whether virtual time moves.
 */
package com.velroren.reader;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.ui.login.activity.OpenActivity;
import com.velroren.reader.ui.reader.HReaderBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // Stays null when a server already answers, so only a server started here is stopped at
        // the end.
        BookServer server = null;
        // A socket that connects means something listens at the port; any failure to connect leads
        // to starting a server there.
        try (Socket probe = new Socket("127.0.0.1", BookServer.APP_PORT)) {
            System.out.println("Book server answers at 127.0.0.1:" + BookServer.APP_PORT);
        } catch (Exception nothing) {
            server = BookServer.start(BookServer.APP_PORT);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity screen = Robolectric.buildActivity(OpenActivity.class).setup().get();
        print(screen);
        // At most 200 steps, each moving virtual time by 100 ms, so up to 20 s of splash delays,
        // stopping once the home screen is reached.
        for (int step = 0; step < 200 && !(screen instanceof HomeActivity); step++) {
            Thread.sleep(25);
            // idleFor moves virtual time so delayed splash tasks fire; the real sleep lets network
            // threads post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // Building from the intent's class name follows whatever screen the current one
                // started.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                print(screen);
            }
        }
        store(screen);
        // The order ends on the shelf tab, which the book tap below needs.
        for (int tab : new int[]{R.id.tv_tab_store, R.id.tv_tab_my, R.id.tv_tab_shelf}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(screen);
        }
        // A tap on the shelf's first book: its chapters are downloaded and the reader opens at its saved chapter.
        ((RecyclerView) screen.findViewById(R.id.rc_books)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reader = null;
        // Up to 400 plain idles, about 10 s of real time, for the chapter downloads; virtual time
        // is not moved here.
        for (int step = 0; step < 400 && reader == null; step++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            reader = shadowOf(screen).getNextStartedActivity();
        }
        // A null intent means the reader never started; the run then goes on without printing it.
        if (reader != null) {
            print(Robolectric.buildActivity(HReaderBookActivity.class, reader).setup().get());
            System.out.println("HReaderBookActivity reads: " + reader.getSerializableExtra("read_book"));
        }
        // The cast holds only when the first loop reached the home screen.
        tourMyPage((HomeActivity) screen);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The "my" tab as a new user tries it: sign-in through the chooser's WeChat entry, the daily sign-in,
     * recharge and VIP (orders the payment stand-ins leave unpaid), the pay record, about and settings.
     */
    private static void tourMyPage(HomeActivity home) throws Exception {
        home.findViewById(R.id.tv_tab_my).performClick();
        home.findViewById(R.id.tv_user_name).performClick();
        // The user-name tap shows the sign-in chooser as a dialog, read here as the latest one.
        Dialog chooser = ShadowDialog.getLatestDialog();
        print("Sign-in chooser", chooser.getWindow().getDecorView());
        chooser.findViewById(R.id.tv_login_wx).performClick();
        idle(2);
        home.findViewById(R.id.fl_sign).performClick();
        idle(2);
        print(home.getClass().getSimpleName(), home.getWindow().getDecorView());
        // Each row starts its own screen; the loop builds, prints and then destroys it before the
        // next row, so screens don't pile up.
        int[] rows = {R.id.rl_pay, R.id.fl_open_vip, R.id.ll_pay_rank, R.id.ll_about, R.id.ll_setting};
        for (int row : rows) {
            home.findViewById(row).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(Class.forName(
                    next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            idle(2);
            print(opened.get());
            if (row == R.id.rl_pay || row == R.id.fl_open_vip) {
                // Recharge picks one payment entry and VIP the other, then the footer places the
                // order; the latest toast tells how it ended.
                opened.get().findViewById(row == R.id.rl_pay ? R.id.ll_pay_zfb : R.id.ll_pay_wx).performClick();
                opened.get().findViewById(R.id.ll_foot).performClick();
                idle(2);
                System.out.println("  pays: " + ShadowToast.getTextOfLatestToast());
            }
            opened.pause().stop().destroy();
        }
    }

    /**
     * Each second is ten rounds of 50 ms real sleep and 100 ms virtual time, so virtual time runs
     * twice as fast as real time.
     */
    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(Activity screen) {
        print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    private static void print(String name, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(name + " shows: " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and their whole subtrees are skipped, so only what a user would see is
        // printed.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out so layouts with blank labels don't clutter the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The store as a user goes through it: a book's details, its contents and a chapter; then a search. */
    private static void store(Activity home) throws Exception {
        home.findViewById(R.id.tv_tab_store).performClick();
        settle();
        print(home);
        ((ViewGroup) home.findViewById(R.id.rc_classify1)).getChildAt(0).performClick();
        // The first book of the store's first category list was tapped; open waits and builds the
        // book details it started.
        Activity details = open(home);
        details.findViewById(R.id.tv_contents).performClick();
        Activity contents = open(details);
        ((ListView) contents.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        settle();
        // Position 0 picks the first chapter; the started screen's component is only printed,
        // never built.
        System.out.println("ChapterListActivity starts " + shadowOf(contents).getNextStartedActivity().getComponent());
        home.findViewById(R.id.ll_find_books).performClick();
        Activity find = open(home);
        ((TextView) find.findViewById(R.id.et_name)).setText("春日");
        find.findViewById(R.id.tv_find_book).performClick();
        settle();
        // Search results show in a popup window rather than a new screen, so they are read from
        // the latest popup's content.
        List<String> found = new ArrayList<>();
        collect(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), found);
        System.out.println("FindBooksActivity finds: " + found);
    }

    /** The screen the activity started, once the server's answers have come. */
    private static Activity open(Activity from) throws Exception {
        // Settling first lets the click's work finish before the started intent is read.
        settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Settling again lets the new screen's own requests come back before it is printed.
        settle();
        print(screen);
        return screen;
    }

    /**
     * 60 rounds of 25 ms real sleep with plain idles, about 1.5 s, running tasks already due
     * without moving virtual time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
