/*
 * Robolectric tests of the settings screen. Each test builds a fresh HReaderSettingAct, clicks
 * rows found by resource name through HreaderTestSupport.view, and checks what the click left
 * behind: saved ReaderPreferences, switch icons, dimming windows, window brightness, files,
 * dialogs and started intents. Preferences outlive the activity that wrote them within a test, so
 * a second screen built later reads back the first one's choices. The restart, night mode and
 * brightness tests rely on this.
 */
package com.bj.soft.hreader_lib.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.alipay.userstore.UserInfoStore;
import com.bj.soft.hreader_lib.HreaderTestSupport;
import com.bj.soft.hreader_lib.app.QReaderSelectSexAct;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;
import com.bj.soft.hreader_lib.config.ReaderPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;

import static com.bj.soft.hreader_lib.HreaderTestSupport.shelve;
import static com.bj.soft.hreader_lib.HreaderTestSupport.texts;
import static com.bj.soft.hreader_lib.HreaderTestSupport.view;
import static com.bj.soft.hreader_lib.HreaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HReaderSettingActTest {

    @Test
    public void updateShelfRowMarksTheBooksWithNewChapters() throws Exception {
        HreaderTestSupport.startServer();
        shelve("1001", "北城旧事", 5, 2);
        shelve("1002", "星海行者", 3, 1);
        HReaderSettingAct settings = Robolectric.buildActivity(HReaderSettingAct.class).setup().get();

        view(settings, "ll_update_shelf_book").performClick();

        // The update finishes some time after the click, so the test polls for its toast before it
        // reads the books' update flags.
        waitFor(() -> "图书已更新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ReaderUtils.queryBookById("1002").mHasUpdate);
        assertEquals(0, ReaderUtils.queryBookById("1001").mHasUpdate);
    }

    @Test
    public void switchesChangeTheirSettingAndAreKeptAcrossARestart() {
        HReaderSettingAct settings = open();
        // Defaults: deleting book resources is on, following the system light is on, auto-buy is
        // off, and night mode is off.
        assertSwitches(settings, true, true, false);

        view(settings, "delete_ll_book").performClick();
        view(settings, "follow_ll_setting_light").performClick();
        view(settings, "ll_auto_buy").performClick();

        assertSwitches(settings, false, false, true);
        assertFalse(ReaderPreferences.isDeleteBookResource());
        assertFalse(ReaderPreferences.isFollowSettingLight());
        assertTrue(ReaderPreferences.isAutoBuy());
        // A newly built screen must show the same three states, so they are read back from the
        // preferences and not only held by the first activity.
        assertSwitches(open(), false, false, true);
    }

    @Test
    public void nightModeDimsEveryScreenUntilTurnedOff() {
        ActivityController<HReaderSettingAct> first = Robolectric.buildActivity(HReaderSettingAct.class).setup();
        assertEquals(0, overlays());

        view(first.get(), "ll_night_mode").performClick();

        assertTrue(ReaderPreferences.isNightMode());
        assertEquals(1, overlays());
        HReaderSettingAct second = open();
        assertEquals(2, overlays());
        assertSwitch(second, "iv_nightmode_switch", true);
        // Destroying the first screen must remove its overlay, or the count would stay at 2.
        first.pause().stop().destroy();
        assertEquals(1, overlays());
        view(second, "ll_night_mode").performClick();
        assertFalse(ReaderPreferences.isNightMode());
        assertEquals(0, overlays());
    }

    @Test
    public void draggingTheBrightnessBarSetsEveryScreensBrightnessUntilTheSystemsIsFollowedAgain() {
        HReaderSettingAct settings = open();
        // A negative screenBrightness means the window follows the system brightness, which is
        // what "follow system light" on should leave.
        assertTrue(brightness(settings) < 0);
        SeekBar bar = (SeekBar) view(settings, "seekbar_screen_light");

        long time = SystemClock.uptimeMillis();
        // A tap at half the bar's width sets a progress strictly between the ends of the 0 to 255
        // range, so dragging also counts as leaving "follow system light".
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5, 0));

        int level = bar.getProgress();
        assertTrue(level > 0 && level < 255);
        assertFalse(ReaderPreferences.isFollowSettingLight());
        assertSwitch(settings, "iv_follow_setting_light", false);
        // The window brightness is the progress scaled to 0..1. For example, progress 128 gives
        // 128 / 255 ≈ 0.502.
        assertEquals(level / 255f, brightness(settings), 0.001f);
        // A screen opened after the drag must get the same level, so the level is applied from the
        // saved preference and not only to the settings window.
        assertEquals(level / 255f, brightness(preference()), 0.001f);
        view(settings, "follow_ll_setting_light").performClick();
        // Turning following back on must restore the negative value both on this screen and on
        // screens opened afterwards.
        assertTrue(brightness(settings) < 0);
        assertTrue(brightness(preference()) < 0);
    }

    @Test
    public void clearCacheEmptiesTheBookCoverAndTmpFoldersOnceConfirmed() throws Exception {
        ReaderUtils.createAppDirs();
        String[] dirs = {ReaderUtils.getBooksDir(), ReaderUtils.getCoverDir(), ReaderUtils.getTmpDir()};
        // One folder with one file in each of the books, cover and tmp folders. After the confirm,
        // each folder must be empty.
        for (String dir : dirs) {
            new File(dir + "1001").mkdirs();
            new FileOutputStream(dir + "1001/file").close();
        }
        HReaderSettingAct settings = open();

        view(settings, "ll_clean_cache").performClick();
        // Cancelling first shows that dismissing the dialog deletes nothing: the books folder
        // still holds its one entry while the second dialog is open.
        view(ShadowDialog.getLatestDialog(), "hreader_btn_cancel").performClick();
        view(settings, "ll_clean_cache").performClick();
        assertEquals("您确定要删除缓存文件吗?", ((TextView) view(ShadowDialog.getLatestDialog(), "hreader_tv_show_msg")).getText().toString());
        assertEquals(1, new File(dirs[0]).list().length);
        view(ShadowDialog.getLatestDialog(), "hreader_btn_confirm").performClick();

        waitFor(() -> "缓存清理成功".equals(ShadowToast.getTextOfLatestToast()));
        for (String dir : dirs) {
            // The folder path is the failure message, so a failing assert names the folder that
            // kept files.
            assertEquals(dir, 0, new File(dir).list().length);
        }
    }

    @Test
    public void thePreferenceAndCustomerServiceRowsOpenTheirScreens() {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10042";
        // A saved user whose id the customer service dialog is expected to show.
        UserInfoStore.saveUserInfo(user);
        HReaderSettingAct settings = open();

        view(settings, "ll_person_custome").performClick();
        // The preference row must start QReaderSelectSexAct with modify_sex set to true.
        Intent preference = shadowOf(settings).getNextStartedActivity();
        assertEquals(QReaderSelectSexAct.class.getName(), preference.getComponent().getClassName());
        assertTrue(preference.getBooleanExtra("modify_sex", false));
        view(settings, "hreader_tv_right").performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("10042"));
        view(settings, "hreader_ll_back").performClick();
        // The back row must finish the settings screen.
        assertTrue(settings.isFinishing());
    }

    private static HReaderSettingAct open() {
        return Robolectric.buildActivity(HReaderSettingAct.class).setup().get();
    }

    /** Another screen: the reading preference, as the settings open it. */
    private static Activity preference() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QReaderSelectSexAct.class).putExtra("modify_sex", true);
        return Robolectric.buildActivity(QReaderSelectSexAct.class, intent).setup().get();
    }

    private static float brightness(Activity screen) {
        return screen.getWindow().getAttributes().screenBrightness;
    }

    /** The night overlays laid over the screens. */
    private static int overlays() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int dim = 0;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            dim += view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == 0xaa000000 ? 1 : 0;
        }
        return dim;
    }

    private static void assertSwitches(Activity settings, boolean delete, boolean follow, boolean autoBuy) {
        assertSwitch(settings, "iv_delete_switch", delete);
        assertSwitch(settings, "iv_follow_setting_light", follow);
        assertSwitch(settings, "iv_auto_buy_switch", autoBuy);
        // Night mode is always expected off here, since the tests that call this never turn it on.
        assertSwitch(settings, "iv_nightmode_switch", false);
    }

    /**
     * Compares the drawable resource the switch icon was created from with the on or off switch
     * drawable. The id is the failure message, so a mismatch names the switch.
     */
    private static void assertSwitch(Activity settings, String id, boolean on) {
        int icon = shadowOf(((ImageView) view(settings, id)).getDrawable()).getCreatedFromResId();
        assertEquals(id, ReaderUtils.getResourceId(settings, "drawable", on ? "hreader_switch_on" : "hreader_switch_off"), icon);
    }
}
