/*
 * Opens the listed screens and dialogs directly under Robolectric, with the extras they read and
 * without starting a server. It checks that each shows its parts and leaves as expected. The first
 * test walks the guide pages, the LoginActivity buttons and the search list. The other two show
 * MultipleDialog in each variant, plus CheckUserDialog's WeChat and back buttons.
 */
package com.velroren.reader.ui.login.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velroren.reader.R;
import com.velroren.reader.bean.SplshBean;
import com.velroren.reader.ui.home.activity.FindBookLIstActivity;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.ui.setting.activity.AboutActivity;
import com.velroren.reader.widget.dialog.CheckUserDialog;
import com.velroren.reader.widget.dialog.MultipleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of other versions that nothing in the app starts open with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void theGuideTheTestScreenAndTheEmptySearchListOpenWithTheirExtras() {
        // Gson builds two SplshBean entries that set only pic_url, and the guide is expected to
        // make one page per entry.
        ArrayList<SplshBean> pages = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"pic_url\":\"a.png\"},{\"pic_url\":\"b.png\"}]", SplshBean[].class)));
        // The list travels as a single Serializable extra under "pic_url", the key the guide
        // reads.
        Intent intent = new Intent().putExtra("pic_url", pages);
        SplshActivity guide = Robolectric.buildActivity(SplshActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.splase_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The start button is expected to become visible on the last page, index 1 of 2.
        pager.setCurrentItem(1);
        View start = guide.findViewById(R.id.splase_start_btn);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // This screen holds three buttons: delete posts a notification, login shows a toast once
        // the looper runs, and gohome starts home.
        LoginActivity tests = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tests.findViewById(R.id.btn_delete).performClick();
        NotificationManager notifications = (NotificationManager) tests.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id the delete button posts it under.
        assertNotNull(shadowOf(notifications).getNotification(111123));
        tests.findViewById(R.id.btn_login).performClick();
        // The toast appears only after the main looper has run the work the login tap posted.
        ShadowLooper.idleMainLooper();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        tests.findViewById(R.id.btn_gohome).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(tests).getNextStartedActivity().getComponent().getClassName());

        // The search list opened with no extras is expected to stay open rather than finish.
        assertFalse(Robolectric.buildActivity(FindBookLIstActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theSharedDialogsProgressShowsItsTextUnderTheSpinner() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        MultipleDialog dialog = new MultipleDialog(screen);
        dialog.show();
        // show() comes first here. showProgressDialogtwo then fills tv_content and hides the
        // simple_dialog part.
        dialog.showProgressDialogtwo("正在下载");
        assertTrue(dialog.isShowing());
        assertEquals("正在下载", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.simple_dialog).getVisibility());
    }

    @Test
    public void theSharedDialogsShowThemselvesAndEachVariantItsOwnParts() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        MultipleDialog progress = new MultipleDialog(screen);
        // No show() call here: each variant is expected to show the dialog by itself.
        progress.showProgressDialogtwo("正在下载");
        assertTrue(progress.isShowing());
        MultipleDialog byId = new MultipleDialog(screen);
        // The string-resource form, with null text and listener, still shows the dialog.
        byId.showSingleBtnDialogCancal(R.string.tv_about, null, null);
        assertTrue(byId.isShowing());
        MultipleDialog notice = new MultipleDialog(screen);
        notice.showSingleBtnDialogCancal("提示", "已是最新版本", "知道了", null);
        assertTrue(notice.isShowing());
        // One dialog is reused across variants, and each switches to its own part. The two-button
        // form shows cancel_button. The progress form shows ll_progress_dialog with its text in
        // tv_load.
        notice.showTwoBtnDialog("确定吗？", "确定", "取消", v -> { }, v -> { });
        assertEquals(View.VISIBLE, notice.findViewById(R.id.cancel_button).getVisibility());
        notice.showProgressDialog("加载中");
        assertEquals(View.VISIBLE, notice.findViewById(R.id.ll_progress_dialog).getVisibility());
        assertEquals("加载中", ((TextView) notice.findViewById(R.id.tv_load)).getText().toString());

        // A one-slot array, because the lambda may change an element but not reassign a local
        // variable.
        final boolean[] wx = {false};
        new CheckUserDialog(screen).Login(v -> wx[0] = true, null);
        // The latest dialog holds the WeChat button, and tapping it runs the first listener passed
        // to Login.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_wx).performClick();
        assertTrue(wx[0]);
        // The back arrow is expected to close the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_back).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
