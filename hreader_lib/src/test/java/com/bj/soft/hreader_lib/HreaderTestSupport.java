package com.bj.soft.hreader_lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

import server.BookServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the runner and the tests: the stand-in server, and driving activities as a user would. */
public final class HreaderTestSupport {

    private HreaderTestSupport() {
    }

    /** Starts the stand-in server in this process unless something already answers at hreader_lib's setting. */
    public static synchronized void startServer() throws IOException {
        // A 500 ms connect probe. A server already listening on the port is reused. synchronized
        // keeps two callers from both starting one on that port.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", BookServer.HREADER_PORT), 500);
        } catch (IOException nothingAnswers) {
            BookServer.start(BookServer.HREADER_PORT);
        }
    }

    /** A book on the shelf as an earlier run left it: known up to chapter lastChapId, slot given by its open time. */
    public static void shelve(String bookId, String name, int lastChapId, long openTime) {
        QReaderBookInfo book = new QReaderBookInfo();
        book.mBookId = bookId;
        book.mBookName = name;
        book.mChapIdlast = lastChapId;
        book.mLastOpenTime = openTime;
        // The book is written straight into the shelf store, with no server involved.
        ReaderUtils.insertBook(book);
    }

    /** Runs the main looper (and waits for the program's own threads) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 20 s overall. Each round drains the main looper, then sleeps 20 ms so background threads
        // can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Builds and shows the activity the given one started, as Android would. */
    public static Activity follow(Activity from) throws Exception {
        // Takes and removes the next started intent. If nothing was started it is null, and the
        // next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent must name an explicit component class.
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    public static View view(Activity activity, String id) {
        return activity.findViewById(ReaderUtils.getResourceId(activity, "id", id));
    }

    public static View view(Dialog dialog, String id) {
        return dialog.findViewById(ReaderUtils.getResourceId(dialog.getContext(), "id", id));
    }

    /** The texts on the screen, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only shown, non-empty TextViews count. A TextView subclass such as Button counts by its
        // own text and is not descended into.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
