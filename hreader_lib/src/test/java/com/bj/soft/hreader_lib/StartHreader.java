package com.bj.soft.hreader_lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.alipay.sdk.app.statistic.ReaderUtils;

import com.bj.soft.hreader_lib.app.QReaderSplashActivity;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bitmap.BitmapLoader;
import com.bj.soft.hreader_lib.config.ReaderPreferences;
import com.bj.soft.hreader_lib.download.ChapterDownloader;
import com.bj.soft.hreader_lib.reader.PurchaseResultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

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
        final Activity home = follow(preference);
        waitFor(() -> !texts(home.getWindow().getDecorView()).isEmpty());
        show(home);

        System.out.println("[hreader] the first run asks the server for recommended books and fetches their covers");
        waitFor(() -> ReaderUtils.queryBookList() != null && covers(home) == ReaderUtils.queryBookList().size());
        show(home);
        System.out.println("[hreader] covers shown: " + covers(home) + " of " + ReaderUtils.queryBookList().size());

        System.out.println("[hreader] taps the first book");
        view(home, "bookshelf_iv_cover1").performClick();
        Intent reader = started(home);
        System.out.println("[hreader] opens " + reader.getComponent().getShortClassName() + ": book " + reader.getStringExtra("bookId")
                + ", chapter " + reader.getIntExtra("chapterid", 0) + " " + reader.getStringExtra("chaptername")
                + ", offset " + reader.getIntExtra("lastOffset", 0) + " (the reader screen itself is not run here)");

        String bookId = reader.getStringExtra("bookId");
        System.out.println("[hreader] as if the reader had been left at chapter 4 (paid, not bought), taps the book again");
        ChapterDownloader.saveLastRead(bookId, PurchaseResultHandler.chapterFilePath(bookId, "4"), "", 4, 0);
        view(home, "bookshelf_iv_cover1").performClick();
        Intent purchase = started(home);
        System.out.println("[hreader] toast \"" + ShadowToast.getTextOfLatestToast() + "\", opens "
                + purchase.getComponent().getShortClassName() + " " + purchase.getStringExtra("url"));

        System.out.println("[hreader] long-presses the second book");
        view(home, "bookshelf_iv_cover2").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        show(confirm);
        view(confirm, "hreader_btn_confirm").performClick();
        waitFor(() -> ReaderUtils.queryBookList().size() == 2 && covers(home) == 2);
        show(home);

        System.out.println("[hreader] taps the title's left text");
        view(home, "hreader_tv_left").performClick();
        show(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();

        System.out.println("[hreader] presses back");
        home.onBackPressed();
        show(ShadowDialog.getLatestDialog());
        view(ShadowDialog.getLatestDialog(), "hreader_btn_confirm").performClick();
        System.out.println("[hreader] home closes: " + home.isFinishing());
    }

    /** The shelf's covers that show the picture fetched from the server. */
    private static int covers(Activity home) {
        int shown = 0;
        ArrayList<?> books = ReaderUtils.queryBookList();
        for (int i = 0; books != null && i < books.size(); i++) {
            String url = ReaderUtils.getBookCoverUrl(((QReaderBookInfo) books.get(i)).mBookId);
            Bitmap fetched = BitmapLoader.getCachedBitmap(ReaderUtils.getCoverDir() + ReaderUtils.md5Hex(url));
            ImageView cover = (ImageView) view(home, "bookshelf_iv_cover" + (i % 3 + 1));
            Drawable drawable = cover == null ? null : cover.getDrawable();
            shown += fetched != null && i < 3 && drawable instanceof BitmapDrawable
                    && ((BitmapDrawable) drawable).getBitmap() == fetched ? 1 : 0;
        }
        return shown;
    }

    private static Intent started(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void show(Dialog dialog) {
        System.out.println("[hreader] dialog:" + texts(dialog.getWindow().getDecorView()));
    }

    private static void show(Activity activity) {
        System.out.println("[hreader] shows " + activity.getClass().getSimpleName() + ":"
                + texts(activity.getWindow().getDecorView()));
    }
}
