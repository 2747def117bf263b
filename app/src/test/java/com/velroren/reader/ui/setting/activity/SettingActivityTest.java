/*
 * Robolectric tests of the settings screen. They cover brightness, night mode, auto-buy and the
 * delete-files switches, and whether these persist across a restart and carry over to another
 * activity. They also cover cache cleaning, the shelf update check and deleting a book's files
 * from the shelf. Three private helpers read state from the live UI: a switch's checked flag, the
 * window brightness and the number of night overlay windows. Within one test, later steps rely on
 * state left by earlier ones (preferences, the cache directory, the book database), so their order
 * matters.
 */
package com.velroren.reader.ui.setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.velroren.reader.R;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.prefs.ReaderFlags;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.ui.reader.ReaderPathUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;

import static com.velroren.reader.ui.setting.activity.Accounts.my;
import static com.velroren.reader.ui.setting.activity.Accounts.open;
import static com.velroren.reader.ui.setting.activity.Accounts.text;
import static com.velroren.reader.ui.setting.activity.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final ExternalResource server = Accounts.server();

    private static boolean checked(Activity screen, int id) {
        // The view is cast to SwitchCompat, so the id must name a switch.
        return ((SwitchCompat) screen.findViewById(id)).isChecked();
    }

    private static float brightness(Activity screen) {
        // Window brightness as a 0..1 fraction, or BRIGHTNESS_OVERRIDE_NONE when it follows the
        // system.
        return screen.getWindow().getAttributes().screenBrightness;
    }

    /** The night overlays shown: windows of their own, dark and see-through. */
    private static int overlays(Activity screen) {
        int count = 0;
        // Every view added through the activity's window manager shadow is inspected. Overlays are
        // matched by their exact background colour, so a change to the overlay colour must be
        // mirrored here.
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == 0xAA000000) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void everyRowChangesWhatItNamesOnEveryScreenAndKeepsItAcrossARestart() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        my(home).findViewById(R.id.ll_setting).performClick();
        ActivityController<SettingActivity> controller = open(home, SettingActivity.class);
        SettingActivity settings = controller.get();
        assertEquals("设置", text(settings.getWindow().getDecorView(), R.id.hreader_tv_title));
        assertTrue(checked(settings, R.id.sc_follow_setting_light));
        SeekBar light = (SeekBar) settings.findViewById(R.id.seekbar_screen_light);
        // The listener is called directly with fromUser true, as a drag would. Progress 40 on the
        // 0..255 scale gives 40/255 ≈ 0.157 as window brightness and turns the follow-system
        // switch off.
        shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, 40, true);
        assertEquals(40 / 255f, brightness(settings), 0.001f);
        assertFalse(checked(settings, R.id.sc_follow_setting_light));
        // One click per row turns night mode, auto-buy and delete-with-files on.
        for (int row : new int[]{R.id.ll_night_mode, R.id.ll_auto_buy, R.id.delete_ll_book}) {
            settings.findViewById(row).performClick();
        }
        // With one activity alive and night mode on, exactly one overlay exists.
        assertEquals(1, overlays(settings));
        assertTrue(ReaderFlags.isAutoBuy());
        // Destroying the activity must take its overlay window with it, otherwise the count stays
        // at 1.
        controller.pause().stop().destroy();
        assertEquals(0, overlays(settings));

        // A fresh SettingActivity must restore the slider at 40, the follow switch off and all
        // three toggles on from stored state.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(40, ((SeekBar) settings.findViewById(R.id.seekbar_screen_light)).getProgress());
        assertFalse(checked(settings, R.id.sc_follow_setting_light));
        for (int id : new int[]{R.id.sc_night_mode, R.id.sc_self_pay, R.id.sc_delete_file}) {
            assertTrue(checked(settings, id));
        }
        // SettingActivity is still alive, so AboutActivity adds a second overlay and must apply
        // the same stored brightness. Closing it leaves one overlay.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        assertEquals(40 / 255f, brightness(about.get()), 0.001f);
        assertEquals(2, overlays(about.get()));
        about.pause().stop().destroy();
        assertEquals(1, overlays(settings));

        // Turning follow-system back on resets brightness to BRIGHTNESS_OVERRIDE_NONE. The second
        // night-mode click turns night mode off and removes the overlay.
        settings.findViewById(R.id.follow_ll_setting_light).performClick();
        settings.findViewById(R.id.ll_night_mode).performClick();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(settings), 0f);
        assertEquals(0, overlays(settings));
    }

    @Test
    public void cleaningTheCacheShowsItsSizeAndEmptiesIt() throws Exception {
        // A 2048-byte file is written before the activity is built, so the size label includes it:
        // 2048 / 1024 gives 2.0KB.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page"))) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.0KB", text(settings.getWindow().getDecorView(), R.id.tv_clean_cache));
        settings.findViewById(R.id.ll_clean_cache).performClick();
        // Cleaning runs only after the dialog's confirm button. The label then reads 0.0KB and the
        // cache directory has no entries.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals("0.0KB", text(settings.getWindow().getDecorView(), R.id.tv_clean_cache));
        assertEquals(0, settings.getCacheDir().list().length);
    }

    @Test
    public void updatingTheShelfMarksTheBooksWithNewChapters() throws Exception {
        final BookInfoDao shelf = new BookInfoDao(RuntimeEnvironment.getApplication());
        // Two shelf books with their last chapter ids: 1001 at chapter 1 and 2001 at chapter 5.
        for (int[] book : new int[][]{{1001, 1}, {2001, 5}}) {
            BookInfo info = new BookInfo();
            info.setBookId(book[0]);
            info.setLastChapterId(book[1]);
            shelf.addBook(info);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_update_shelf_book).performClick();
        // The toast reports one updated book. The assertions expect update flag 4 on book 1001 and
        // 0 on book 2001.
        waitFor(() -> "1本图书有更新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, shelf.getBookInfoByid(1001).isFlagUpdate());
        assertEquals(0, shelf.getBookInfoByid(2001).isFlagUpdate());
    }

    @Test
    public void withDeleteFilesOnTheShelfTakesABooksFilesWithIt() throws Exception {
        // Delete-files is switched on in the settings first. With the setting on, the files are
        // expected to go even though the dialog's checkbox is left unchecked.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.delete_ll_book).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View page = home.getSupportFragmentManager().findFragmentByTag("shelf").getView();
        final RecyclerView books = (RecyclerView) page.findViewById(R.id.rc_books);
        // The shelf loads asynchronously. The first book in the database then gives the directory
        // to fill.
        waitFor(() -> books.getChildCount() > 0);
        final File files = new File(ReaderPathUtils.getBookDir(
                new BookInfoDao(home).queryAllBooks().get(0).getBookId()));
        // mkdirs returns false if the directory already exists, so the test fails here unless it
        // creates the book directory.
        assertTrue(new File(files, "chapterInfo.json").getParentFile().mkdirs());
        new File(files, "chapterInfo.json").createNewFile();

        // Selecting all books and tapping delete opens the confirm dialog read below.
        page.findViewById(R.id.tv_select_all).performClick();
        page.findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox alsoFiles = (CheckBox) dialog.findViewById(R.id.cb_alarm);
        assertEquals("删除本地文件", alsoFiles.getText().toString());
        assertFalse(alsoFiles.isChecked());
        assertEquals(View.GONE, dialog.findViewById(R.id.content_text).getVisibility());
        dialog.findViewById(R.id.confirm_button).performClick();
        // The test polls until the directory is gone rather than checking once.
        waitFor(() -> !files.exists());
    }
}
