package com.velroren.reader.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velroren.reader.R;
import com.velroren.reader.bean.BooksBean;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the store, search, details and chapter-list tests share: waiting for the server's answers, lists' books. */
final class Waits {

    private Waits() {
    }

    /** Runs the main looper, waiting for the server's answers, until the condition holds (5 s at most). */
    static void until(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 25 ms come to about 5 s. Idling first delivers answers that are already
        // posted before the check.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives the server's threads time to answer between rounds.
            Thread.sleep(25);
        }
        fail("still waiting after 5 s");
    }

    /** The next screen the activity starts, waiting for it. */
    static Intent started(final Activity screen) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept in the array
        // and not fetched a second time.
        until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The names of the books a list shows. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // A list with no adapter yet counts as empty instead of failing.
        if (list.getAdapter() != null) {
            for (Object book : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                names.add(((BooksBean) book).getBookName());
            }
        }
        return names;
    }

    /** Taps the row's view of the list shown. */
    static void tap(RecyclerView list, int row, int viewId) {
        // RecyclerView has a view holder only for rows that are laid out. A row that is off screen
        // or not yet bound gives null here.
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }

    /** Answers the dialog shown with its positive button. */
    static void confirm() {
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button)).performClick();
    }
}
