package com.velroren.reader.ui.home.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.app.App;
import com.velroren.reader.ui.home.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the shelf and reader tests do as the user: start home, wait for the server, sign in, tap the shelf. */
public final class Shelf {

    private Shelf() {
    }

    /** Runs the main looper, waiting for the server's answers, until done (at most 10 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms come to about 10 s. Unlike Waits.until, this checks before the first
        // idle.
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("waited 10 s");
    }

    /** Home as the app starts it, once its shelf shows its books. */
    public static ActivityController<HomeActivity> home() throws InterruptedException {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        final RecyclerView books = books(home.get());
        // The adapter stays null until the first data arrives, so both parts of the check are
        // needed.
        waitFor(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
        // One more idle lets the rows lay out before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    public static BookShelfFragment fragment(HomeActivity home) {
        return (BookShelfFragment) home.getSupportFragmentManager().findFragmentByTag("shelf");
    }

    public static RecyclerView books(HomeActivity home) {
        return fragment(home).getView().findViewById(R.id.rc_books);
    }

    public static View book(HomeActivity home, int position) {
        // Advancing the looper 50 ms runs pending layout, so the row's view holder exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return books(home).findViewHolderForAdapterPosition(position).itemView;
    }

    public static String name(HomeActivity home, int position) {
        return ((TextView) book(home, position).findViewById(R.id.tv_book_name)).getText().toString();
    }

    /** Taps the book and waits for the screen it starts (the reader). */
    public static Intent open(HomeActivity home, int position) throws InterruptedException {
        book(home, position).performClick();
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept in the
        // array.
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Signs in with WeChat on the "my" page, then shows the shelf again. */
    public static void signIn(HomeActivity home) throws InterruptedException {
        home.findViewById(R.id.tv_tab_my).performClick();
        home.findViewById(R.id.tv_user_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_wx).performClick();
        // The user appears in App only once the server has answered the sign-in.
        waitFor(() -> App.getObject("user_info") != null);
        home.findViewById(R.id.tv_tab_shelf).performClick();
    }

    /** Taps the shelf banner's page (0 sign-in, 1 a book, 2 a type, 3 a web page). */
    public static void tapBanner(HomeActivity home, int position) {
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) fragment(home).getView().findViewById(R.id.banner_icon)).getChildAt(0);
        // Switching without smooth scrolling lands on the page at once, with no animation to wait
        // for.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child order is not the page order, so the shown page is the child whose left
            // edge matches the scroll.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page " + position);
    }
}
