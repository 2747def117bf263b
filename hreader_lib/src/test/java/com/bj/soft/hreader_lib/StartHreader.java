/*
 * Walks the library through a first-run session under Robolectric against the local book server,
 * printing each screen's texts along the way: splash, reading-preference choice, home shelf,
 * reader, chapter list, purchase page, store and "mine" web pages, settings, and exit. The single
 * start method carries its state from step to step. The home activity and the reader built from it
 * stay alive and are revisited, so the steps depend on their order. Helpers turn each intent an
 * activity started into a built activity, read web pages back from the server, count the shelf
 * covers that show fetched pictures, and print the settings switches. waitFor holds each step
 * until the condition it needs is true.
 */
package com.bj.soft.hreader_lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.ReaderUtils;

import com.bj.soft.hreader_lib.app.QReaderSplashActivity;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bitmap.BitmapLoader;
import com.bj.soft.hreader_lib.bookstore.QRPurchaseWebActivity;
import com.bj.soft.hreader_lib.bookstore.QReaderJavascript;
import com.bj.soft.hreader_lib.config.ReaderPreferences;
import com.bj.soft.hreader_lib.reader.HReaderBookActivity;
import com.bj.soft.hreader_lib.reader.HReaderChapListActivity;
import com.bj.soft.hreader_lib.reader.ReaderDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import static com.bj.soft.hreader_lib.HreaderTestSupport.follow;
import static com.bj.soft.hreader_lib.HreaderTestSupport.texts;
import static com.bj.soft.hreader_lib.HreaderTestSupport.view;
import static com.bj.soft.hreader_lib.HreaderTestSupport.waitFor;
import static com.bj.soft.hreader_lib.reader.ReaderSupport.LEFT;
import static com.bj.soft.hreader_lib.reader.ReaderSupport.MIDDLE;
import static com.bj.soft.hreader_lib.reader.ReaderSupport.RIGHT;
import static com.bj.soft.hreader_lib.reader.ReaderSupport.chapter;
import static com.bj.soft.hreader_lib.reader.ReaderSupport.menu;
import static com.bj.soft.hreader_lib.reader.ReaderSupport.page;
import static com.bj.soft.hreader_lib.reader.ReaderSupport.touch;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts hreader_lib as a new user would, with Robolectric as the host: the launcher, then each screen it
 * opens, printing the screen and its texts. Not a test (its name matches none of surefire's patterns); run it
 * with -Dtest=StartHreader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHreader {

    @Test
    public void start() throws Exception {
        // The server must be running before the splash activity is built, because the registration
        // printed next and every later download go to it.
        HreaderTestSupport.startServer();
        final Activity splash = Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
        show(splash);
        // peekNextStartedActivity leaves the intent in place, so follow can still take the screen
        // the splash started.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        System.out.println("[hreader] registered with the book server as user " + ReaderPreferences.getUserId());
        Activity preference = follow(splash);
        show(preference);
        System.out.println("[hreader] picks 男生频道 and taps 下一步");
        view(preference, "hreader_ll_select_men").performClick();
        view(preference, "hreader_select_next_btn").performClick();
        final Activity home = follow(preference);
        // Home's views are filled after it starts. This waits until they carry text, so the first
        // print is not empty.
        waitFor(() -> !texts(home.getWindow().getDecorView()).isEmpty());
        show(home);

        System.out.println("[hreader] the first run asks the server for recommended books and fetches their covers");
        // Both halves must hold: the book list exists, and each book counts as a shown cover. With
        // three recommended books this waits for covers(home) to reach 3; covers never counts past
        // three.
        waitFor(() -> ReaderUtils.queryBookList() != null && covers(home) == ReaderUtils.queryBookList().size());
        show(home);
        System.out.println("[hreader] covers shown: " + covers(home) + " of " + ReaderUtils.queryBookList().size());

        System.out.println("[hreader] taps the first book (its chapter list and first chapter are downloaded)");
        ActivityController<HReaderBookActivity> reading = read(home);
        final Activity reader = reading.get();
        // getLatestDialog is read right after read() built the reader, so the latest dialog is the
        // reader's help overlay.
        System.out.println("[hreader] the help overlay shows on this first open: " + ShadowDialog.getLatestDialog().isShowing() + "; taps it");
        view(ShadowDialog.getLatestDialog(), "iv_help_img").performClick();
        System.out.println("[hreader] taps the page's right third (the next chapter is downloaded)");
        // touch takes the third where the gesture starts and the third where it ends. RIGHT, RIGHT
        // is a tap in the right third, and LEFT, RIGHT further down is a drag from left to right.
        touch(reader, RIGHT, RIGHT);
        // The chapter number moves to 2 only once the next chapter is in place, so the page is
        // printed only after that.
        waitFor(() -> chapter(reader) == 2);
        showPage(reader);
        System.out.println("[hreader] drags the page to the right");
        touch(reader, LEFT, RIGHT);
        showPage(reader);
        System.out.println("[hreader] presses volume down");
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        showPage(reader);
        System.out.println("[hreader] taps the page's middle: the menus");
        touch(reader, MIDDLE, MIDDLE);
        // getRootView widens the text dump from the title view to the whole menu window it sits
        // in.
        System.out.println("[hreader] menu:" + texts(menu("tv_title").getRootView()));
        System.out.println("[hreader] taps 字体背景, A+ three times and the third background");
        menu("tab_fontsize").performClick();
        // Three taps of A+ raise the font by three steps. The size printed below shows where that
        // left it.
        for (int i = 0; i < 3; i++) {
            menu("btnFontAdd").performClick();
        }
        menu("iv_bg_2").performClick();
        System.out.println("[hreader] font size " + ReaderUtils.getFontSize() + ", background " + ReaderDisplay.getBackgroundMode() + ":");
        showPage(reader);
        System.out.println("[hreader] taps the page's middle twice (the first closes the panel) and the night-mode icon");
        touch(reader, MIDDLE, MIDDLE);
        touch(reader, MIDDLE, MIDDLE);
        menu("iv_read_mode").performClick();
        // Runs main-looper tasks posted with delays of up to one second, so the mode change has
        // been applied before isNightMode is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("[hreader] night mode " + ReaderUtils.isNightMode() + "; taps it again");
        // The second tap is expected to switch night mode back, as the next print shows, so the
        // rest of the walk reads in the normal mode.
        menu("iv_read_mode").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("[hreader] night mode " + ReaderUtils.isNightMode() + "; taps 目录");
        menu("tab_directory").performClick();
        // The chapter list is started for a result. Its request code and intent are kept here so
        // the result can be handed back to the reader by hand.
        ShadowActivity.IntentForResult listIntent = shadowOf(reader).getNextStartedActivityForResult();
        // The same start is also in the plain started-activity list, which this drains so that
        // later waits on the reader's started activities don't find it.
        shadowOf(reader).getNextStartedActivity();
        // Building the list from the reader's own intent gives it the book's extras.
        Activity list = Robolectric.buildActivity(HReaderChapListActivity.class, listIntent.intent).setup().get();
        show(list);
        System.out.println("[hreader] taps " + ((TextView) view(list, "hreader_tv_sort")).getText() + " and picks the third row");
        view(list, "hreader_tv_sort").performClick();
        ((ListView) view(list, "hreader_chaplist")).performItemClick(null, 2, 2);
        // The chapter list was built apart from the reader, so Robolectric does not route its
        // result back on its own. Its result code and intent are passed to the reader here, which
        // then moves to chapter 3.
        shadowOf(reader).receiveResult(listIntent.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor(() -> chapter(reader) == 3);
        showPage(reader);
        System.out.println("[hreader] taps the right third");
        touch(reader, RIGHT, RIGHT);
        showPage(reader);
        System.out.println("[hreader] presses back, then taps the book again");
        // Calls the reader's back handler with a real key-down event.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The controller runs the rest of the lifecycle the back press would lead to on a device.
        // The next read() then builds a fresh reader from the shelf.
        reading.pause().stop().destroy();
        final Activity again = read(home).get();
        System.out.println("[hreader] at the end of chapter 3 (chapter 4 is paid; the new user's balance is 0) taps the right third");
        touch(again, RIGHT, RIGHT);
        // Takes the intent the reader started for the paid chapter. Its extras are printed and it
        // builds the purchase page.
        Intent purchase = started(again);
        System.out.println("[hreader] toast \"" + ShadowToast.getTextOfLatestToast() + "\", opens "
                + purchase.getComponent().getShortClassName() + " " + purchase.getStringExtra("url"));
        show(Robolectric.buildActivity(QRPurchaseWebActivity.class, purchase).setup().get());

        System.out.println("[hreader] long-presses the second book");
        view(home, "bookshelf_iv_cover2").performLongClick();
        // Runs the posted work from the long press so the confirm dialog exists before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        show(confirm);
        view(confirm, "hreader_btn_confirm").performClick();
        // After the delete, the list must hold two books and both of the shelf's covers must show
        // their fetched pictures.
        waitFor(() -> ReaderUtils.queryBookList().size() == 2 && covers(home) == 2);
        show(home);

        System.out.println("[hreader] taps 书城");
        view(home, "hreader_ll_find").performClick();
        // The store tab's WebView belongs to the home activity itself, not to a separate screen.
        WebView storePage = (WebView) view(home, "hreader_webview");
        showWeb(storePage);
        System.out.println("[hreader] taps 阅读 under 春日来信 (the page calls XY_JS.web_command online_reader)");
        // Robolectric's WebView runs no page script, so the bridge method is called directly with
        // the JSON the page would pass.
        bridge(storePage).web_command("{\"Action\":\"online_reader\",\"Data\":{\"bookId\":\"2001\",\"startChapId\":1}}");
        Intent online = started(home);
        System.out.println("[hreader] opens " + online.getComponent().getShortClassName() + ": book " + online.getStringExtra("bookId")
                + ", chapter " + online.getIntExtra("chapterid", 0) + "; taps 书架");
        view(home, "hreader_ll_bookshelf").performClick();
        // Returning to the shelf must show the book the store call added, found by its title.
        waitFor(() -> texts(view(home, "bookshelf_listview")).contains("春日来信"));
        show(home);
        System.out.println("[hreader] taps 书城 and the page's 搜索 (XY_JS.jump_activity)");
        view(home, "hreader_ll_find").performClick();
        // A path relative to the server's page folder, as the page passes it. The screen it opens
        // is taken with follow(home).
        bridge(storePage).jump_activity("ucenter/bookstore/search.html");
        Activity search = follow(home);
        show(search);
        showWeb((WebView) view(search, "hreader_webview"));
        System.out.println("[hreader] taps the page's 搜索 with nothing typed");
        // Passes the text the page would show for an empty search, then idles the looper so the
        // toast is posted.
        bridge(view(search, "hreader_webview")).show_toast("请输入书名或作者");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[hreader] toast \"" + ShadowToast.getTextOfLatestToast() + "\"; taps the title's search icon");
        // Closing the search screen returns to home, whose title search icon opens a second search
        // screen.
        search.onBackPressed();
        view(home, "hreader_tv_right").performClick();
        search = follow(home);
        show(search);
        showWeb((WebView) view(search, "hreader_webview"));
        search.onBackPressed();

        System.out.println("[hreader] taps 我的");
        view(home, "hreader_ll_user").performClick();
        WebView minePage = (WebView) view(home, "hreader_webview2");
        showWeb(minePage);
        System.out.println("[hreader] taps 充值（QQ钱包） (XY_JS.jump_qqqb)");
        // jump_qqqb is given a full address built from the server URL, unlike the relative path
        // jump_activity takes.
        bridge(minePage).jump_qqqb(ReaderUtils.getServerUrl() + "ucenter/bookstore/book_order.html?pay=qq");
        Activity wallet = follow(home);
        show(wallet);
        showWeb((WebView) view(wallet, "hreader_webview"));
        wallet.onBackPressed();
        System.out.println("[hreader] taps 联系客服QQ (XY_JS.open_chatqq)");
        bridge(minePage).open_chatqq("10001");
        // Prints the data URI of the intent the chat call started.
        System.out.println("[hreader] opens " + shadowOf(home).getNextStartedActivity().getDataString());

        System.out.println("[hreader] taps the settings icon");
        view(home, "hreader_tv_right").performClick();
        Activity settings = follow(home);
        show(settings);
        System.out.println("[hreader] taps 夜间模式, 自动购买下一章 and 删除书籍时删除资源, and drags the brightness bar to its middle");
        view(settings, "ll_night_mode").performClick();
        view(settings, "ll_auto_buy").performClick();
        view(settings, "delete_ll_book").performClick();
        SeekBar bar = (SeekBar) view(settings, "seekbar_screen_light");
        long time = SystemClock.uptimeMillis();
        // A down and an up at the bar's horizontal middle, sharing one down time, with the up 100
        // ms later. This moves the brightness bar much as a finger tap would.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5, 0));
        switches(settings);
        System.out.println("[hreader] closes the settings and opens them again");
        settings.finish();
        view(home, "hreader_tv_right").performClick();
        settings = follow(home);
        // The switches are printed again after the settings screen is rebuilt, so the output shows
        // which choices were stored and not just held by the old screen.
        switches(settings);
        System.out.println("[hreader] taps 跟随系统亮度 and 夜间模式");
        view(settings, "follow_ll_setting_light").performClick();
        view(settings, "ll_night_mode").performClick();
        switches(settings);
        System.out.println("[hreader] taps 清除缓存");
        view(settings, "ll_clean_cache").performClick();
        show(ShadowDialog.getLatestDialog());
        view(ShadowDialog.getLatestDialog(), "hreader_btn_confirm").performClick();
        // The toast must exist and carry the success text, since an earlier toast could still be
        // the latest.
        waitFor(() -> ShadowToast.getLatestToast() != null && "缓存清理成功".equals(ShadowToast.getTextOfLatestToast()));
        // Sums the entries left in the books, cover and tmp folders after the cache was cleared.
        System.out.println("[hreader] toast \"" + ShadowToast.getTextOfLatestToast() + "\"; files left in books/cover/tmp: "
                + (new File(ReaderUtils.getBooksDir()).list().length + new File(ReaderUtils.getCoverDir()).list().length
                + new File(ReaderUtils.getTmpDir()).list().length) + "; taps 更新书架图书");
        view(settings, "ll_update_shelf_book").performClick();
        waitFor(() -> "图书已更新".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("[hreader] toast \"图书已更新\"; taps 修改阅读偏好");
        view(settings, "ll_person_custome").performClick();
        // Changing the reading preference starts its screen from the settings activity, so follow
        // reads from settings, not home.
        Activity preferenceAgain = follow(settings);
        show(preferenceAgain);
        view(preferenceAgain, "hreader_ll_select_women").performClick();
        view(preferenceAgain, "hreader_select_next_btn").performClick();
        System.out.println("[hreader] the screen's brightness " + preferenceAgain.getWindow().getAttributes().screenBrightness
                + "; picks 女生频道 and taps 下一步: the screen closes " + preferenceAgain.isFinishing()
                + ", channel " + ReaderPreferences.getUserSex() + "; taps 客服");
        // On the settings screen the title's right text opens a dialog, which is printed and
        // dismissed.
        view(settings, "hreader_tv_right").performClick();
        show(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        settings.finish();

        System.out.println("[hreader] taps the title's left text");
        view(home, "hreader_tv_left").performClick();
        show(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();

        System.out.println("[hreader] presses back");
        // Back on home asks first. Only the dialog's confirm button finishes the activity, as the
        // final print shows.
        home.onBackPressed();
        show(ShadowDialog.getLatestDialog());
        view(ShadowDialog.getLatestDialog(), "hreader_btn_confirm").performClick();
        System.out.println("[hreader] home closes: " + home.isFinishing());
    }

    /** The bridge window.XY_JS of a web page. */
    private static QReaderJavascript bridge(View web) {
        // Returns the object the page's WebView registered under the name XY_JS. The cast requires
        // it to be a QReaderJavascript.
        return (QReaderJavascript) shadowOf((WebView) web).getJavascriptInterface("XY_JS");
    }

    /** The address the page's WebView was given (less the reader's parameters), and the page's texts as the server serves it. */
    private static void showWeb(WebView web) throws Exception {
        // The last loaded URL still has the reader's query parameters, so the server is fetched
        // with the same address the WebView was given.
        String url = shadowOf(web).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Cuts the address from the first ?v02= or &v02= to its end. In the HTML, script and title
        // blocks are dropped (spanning lines because of (?s)), each tag becomes a bar, and each
        // run of bars and spaces becomes one " | ". For example, "<p>A</p>\n<p>B</p>" becomes " |
        // A | B | ".
        System.out.println("[hreader] web page " + url.replaceFirst("[?&]v02=.*", "") + " (+ the reader's parameters):"
                + html.replaceAll("(?s)<script>.*?</script>|<title>.*?</title>", "").replaceAll("<[^>]+>", "|")
                .replaceAll("[|\\s]*\\|[|\\s]*", " | "));
    }

    /**
     * Prints the four settings switches as on or off, with the window's brightness and the
     * night-mode preference.
     */
    private static void switches(Activity settings) {
        StringBuilder out = new StringBuilder();
        for (String id : new String[]{"iv_delete_switch", "iv_follow_setting_light", "iv_nightmode_switch", "iv_auto_buy_switch"}) {
            // Robolectric records the resource a drawable was made from. A switch counts as on
            // only when that resource is hreader_switch_on; any other icon prints off.
            int icon = shadowOf(((ImageView) view(settings, id)).getDrawable()).getCreatedFromResId();
            out.append(' ').append(id).append(icon == ReaderUtils.getResourceId(settings, "drawable", "hreader_switch_on") ? " on" : " off");
        }
        System.out.println("[hreader] switches:" + out + "; brightness " + settings.getWindow().getAttributes().screenBrightness
                + "; night overlay " + ReaderPreferences.isNightMode());
    }

    /** The shelf's covers that show the picture fetched from the server. */
    private static int covers(Activity home) {
        // Counts the shelf's covers that show the very bitmap cached for their book.
        int shown = 0;
        ArrayList<?> books = ReaderUtils.queryBookList();
        for (int i = 0; books != null && i < books.size(); i++) {
            // The cover file is the cover folder plus the MD5 hex of the book's cover URL, which
            // is the same name the loader caches under.
            String url = ReaderUtils.getBookCoverUrl(((QReaderBookInfo) books.get(i)).mBookId);
            Bitmap fetched = BitmapLoader.getCachedBitmap(ReaderUtils.getCoverDir() + ReaderUtils.md5Hex(url));
            // Books map to the slots cover1..cover3 by i % 3 + 1. The i < 3 check below counts
            // only the first three books, so the count never exceeds 3, even with more books.
            ImageView cover = (ImageView) view(home, "bookshelf_iv_cover" + (i % 3 + 1));
            Drawable drawable = cover == null ? null : cover.getDrawable();
            // The == compares identity, so a placeholder or another bitmap with the same pixels
            // does not count.
            shown += fetched != null && i < 3 && drawable instanceof BitmapDrawable
                    && ((BitmapDrawable) drawable).getBitmap() == fetched ? 1 : 0;
        }
        return shown;
    }

    /** Taps the shelf's first book and shows the reader it opens. */
    private static ActivityController<HReaderBookActivity> read(Activity home) throws Exception {
        // Taps the first cover and waits for the intent it starts. The reader is built from that
        // intent with its extras printed.
        view(home, "bookshelf_iv_cover1").performClick();
        Intent intent = started(home);
        System.out.println("[hreader] opens " + intent.getComponent().getShortClassName() + ": book " + intent.getStringExtra("bookId")
                + ", chapter " + intent.getIntExtra("chapterid", 0) + ", offset " + intent.getIntExtra("lastOffset", 0));
        ActivityController<HReaderBookActivity> reader = Robolectric.buildActivity(HReaderBookActivity.class, intent).setup();
        showPage(reader.get());
        // Returns the controller rather than the activity so the caller can drive the reader's
        // lifecycle later.
        return reader;
    }

    private static void showPage(Activity reader) {
        System.out.println("[hreader] page:" + page(reader));
    }

    /**
     * Waits on the peek, which leaves the intent in place, then takes it with
     * getNextStartedActivity, which removes it.
     */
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
