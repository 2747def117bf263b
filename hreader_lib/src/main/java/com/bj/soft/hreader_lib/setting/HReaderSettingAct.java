/*
 * Reader settings screen. onCreate inflates the layout, attaches a small listener class from this
 * package to each row, and paints every switch from ReaderPreferences. The listeners keep a
 * reference to this activity and write straight into its package-visible switch images and
 * userInfo, changing the stored preference and the image together. onResume reloads userInfo,
 * which the customer-service listener reads. launch applies a slide-left transition on entry and
 * finish applies the matching slide-right pair on exit.
 */
package com.bj.soft.hreader_lib.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.app.QReaderBaseActivity;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;
import com.bj.soft.hreader_lib.config.ReaderPreferences;
import com.bj.soft.hreader_lib.utils.ActivityAnim;

public class HReaderSettingAct extends QReaderBaseActivity {

    /**
     * Starts this screen from any activity and applies the push-left animations right after
     * startActivity.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, HReaderSettingAct.class));
        ActivityAnim.applyTransition(
                activity,
                ReaderUtils.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_in"),
                ReaderUtils.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_out")
        );
    }

    @Override
    public void finish() {
        // The exit animations are applied after super.finish, mirroring the enter pair used in
        // launch.
        super.finish();
        ActivityAnim.applyTransition(
                this,
                ReaderUtils.getResourceId(getApplicationContext(), "anim", "hreader_push_right_in"),
                ReaderUtils.getResourceId(getApplicationContext(), "anim", "hreader_push_right_out")
        );
    }

    private LinearLayout backLayout;
    private TextView titleView;
    private LinearLayout deleteBookLayout;

    /**
     * The listeners write the on or off drawable into these package-visible switch images, so they
     * must be bound in onCreate before any click arrives.
     */
    ImageView deleteSwitch;
    private SeekBar screenLightBar;
    private LinearLayout nightModeLayout;
    ImageView nightModeSwitch;
    private LinearLayout followLightLayout;
    ImageView followLightSwitch;
    private LinearLayout cleanCacheLayout;
    private LinearLayout autoBuyLayout;
    ImageView autoBuySwitch;
    private LinearLayout updateShelfLayout;
    private TextView rightText;
    private LinearLayout personCustomLayout;

    /**
     * This stays null until onResume loads it. CustomerServiceClickListener treats null as an
     * empty user id.
     */
    QReaderUserInfo userInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every layout, id and drawable is looked up by name at runtime through
        // ReaderUtils.getResourceId, so a renamed resource fails at run time, not at compile time.
        setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_setting_act"));
        backLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_ll_back"));
        titleView = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_title"));
        deleteBookLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "delete_ll_book"));
        deleteSwitch = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "iv_delete_switch"));
        screenLightBar = (SeekBar) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "seekbar_screen_light"));
        nightModeLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "ll_night_mode"));
        nightModeSwitch = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "iv_nightmode_switch"));
        followLightLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "follow_ll_setting_light"));
        followLightSwitch = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "iv_follow_setting_light"));
        cleanCacheLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "ll_clean_cache"));
        rightText = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_right"));
        autoBuyLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "ll_auto_buy"));
        autoBuySwitch = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "iv_auto_buy_switch"));
        updateShelfLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "ll_update_shelf_book"));
        personCustomLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "ll_person_custome"));

        // Every listener receives this activity. No click can reach them until onCreate returns,
        // so painting the switches after attaching them is safe.
        backLayout.setOnClickListener(new FinishClickListener(this));
        deleteBookLayout.setOnClickListener(new DeleteSwitchClickListener(this));
        // Attached before the setProgress call below. If the saved level differs from the bar's
        // current progress, that call fires onProgressChanged, which applies the brightness and
        // saves it again. For example, a saved 80 on a bar at 0 triggers a callback with 80.
        screenLightBar.setOnSeekBarChangeListener(new ScreenLightSeekListener(this));
        nightModeLayout.setOnClickListener(new NightModeClickListener(this));
        followLightLayout.setOnClickListener(new FollowLightClickListener(this));
        rightText.setOnClickListener(new CustomerServiceClickListener(this));
        autoBuyLayout.setOnClickListener(new AutoBuyClickListener(this));
        cleanCacheLayout.setOnClickListener(new ClearCacheClickListener(this));
        updateShelfLayout.setOnClickListener(new UpdateShelfClickListener(this));
        personCustomLayout.setOnClickListener(new SelectSexClickListener(this));

        // The right-hand title text becomes the customer-service button wired above.
        titleView.setText("设置");
        rightText.setText("客服");
        rightText.setVisibility(View.VISIBLE);
        // Each switch is painted from the same flag its listener flips, so the image matches the
        // stored state when the screen opens.
        if (ReaderPreferences.isDeleteBookResource()) {
            int id = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_on");
            deleteSwitch.setImageResource(id);
        } else {
            int id = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_off");
            deleteSwitch.setImageResource(id);
        }
        if (ReaderPreferences.isNightMode()) {
            int id = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_on");
            nightModeSwitch.setImageResource(id);
        } else {
            int id = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_off");
            nightModeSwitch.setImageResource(id);
        }
        // The saved level is restored onto the bar, so the manual brightness survives leaving and
        // reopening the screen.
        final int currentBrightness = ReaderPreferences.getScreenLight(getApplicationContext());
        screenLightBar.setProgress(currentBrightness);
        if (ReaderPreferences.isFollowSettingLight()) {
            int id = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_on");
            followLightSwitch.setImageResource(id);
        } else {
            int id = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_off");
            followLightSwitch.setImageResource(id);
        }
        if (ReaderPreferences.isAutoBuy()) {
            int id = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_on");
            autoBuySwitch.setImageResource(id);
        } else {
            int id = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_off");
            autoBuySwitch.setImageResource(id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so any change made while another screen was in front is seen
        // when this one returns.
        userInfo = com.alipay.userstore.UserInfoStore.findFirstUserInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
