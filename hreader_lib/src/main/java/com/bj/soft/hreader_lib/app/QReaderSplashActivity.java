/*
 * Splash screen that sets its background, creates app directories, checks debug mode and ensures a
 * device id, then picks a path. With a stored user, it records the mobile id and navigates after
 * 2000 ms. With no stored user but a network, it registers a user on a background thread through
 * UserRegisterTask and UserRegisterCallback. With no network, it shows a dialog wired to the retry
 * and close listeners. Navigation is done by SplashNavigateRunnable, posted on the main looper.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;
import com.bj.soft.hreader_lib.config.ReaderPreferences;

public class QReaderSplashActivity extends QReaderBaseActivity {
    private FrameLayout splashLayout;
    /**
     * The navigation runnable posted by startDelayed; null until the first call.
     */
    private Runnable startRunnable;

    public QReaderSplashActivity() {
        startRunnable = null;
        handler = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_splash_act"));
        splashLayout = (FrameLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "fl_splash"));
        int backImageID = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_splash");
        splashLayout.setBackgroundResource(backImageID);
        ReaderUtils.createAppDirs();
        ReaderPreferences.checkDebugMode();
        ReaderPreferences.ensureDeviceId();
        // Only the first stored user is checked; any stored user skips registration.
        QReaderUserInfo userInfo = com.alipay.userstore.UserInfoStore.findFirstUserInfo();
        if (userInfo != null) {
            ReaderPreferences.setMobileId(userInfo);
            startDelayed(2000L);
        } else if (ReaderUtils.isNetworkAvailable(getApplicationContext())) {
            UserRegisterCallback registerCallback = new UserRegisterCallback(QReaderSplashActivity.this);
            // Registration runs off the main thread under a fixed thread name, and its callback
            // receives this activity so it can continue from there.
            Thread registerThread = new Thread(new UserRegisterTask(QReaderSplashActivity.this, registerCallback));
            registerThread.setName("thread_register_user_info");
            registerThread.start();
        } else {
            SplashRetryClickListener retryClickListener = new SplashRetryClickListener(QReaderSplashActivity.this);
            SplashCloseClickListener closeClickListener = new SplashCloseClickListener(QReaderSplashActivity.this);
            showWxtsDialog("您的网络连接没有打开，去打开？", false, retryClickListener, closeClickListener);
        }
    }

    /**
     * Main-looper handler created by startDelayed; null before the first call.
     */
    Handler handler;

    final void startDelayed(long delayMillis) {
        // Each call creates a new handler and runnable and replaces the stored ones.
        handler = new Handler(getMainLooper());
        startRunnable = new SplashNavigateRunnable(QReaderSplashActivity.this);
        handler.postDelayed(startRunnable, delayMillis);
    }

    // Starts at once; the given delay is not used.
    static void startImmediately(QReaderSplashActivity activity, long delayMillis) {
        activity.startDelayed(0L);
    }

    /**
     * Records the mobile id from the given user info through ReaderPreferences.
     */
    static void saveUserInfo(QReaderSplashActivity activity, Activity context, QReaderUserInfo info) {
        ReaderPreferences.setMobileId(info);
    }

    // Opens the system network settings and closes the splash screen.
    static void openNetworkSettings(QReaderSplashActivity activity) {
        Intent intent;
        // API levels above 10 use the wireless settings action. Older levels target the settings
        // app's WirelessSettings component directly, with a VIEW action.
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent("android.settings.WIRELESS_SETTINGS");
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
            intent.setAction("android.intent.action.VIEW");
        }
        activity.startActivity(intent);
        // The splash is finished, so returning from settings does not come back to it.
        activity.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back is only logged, so it cannot leave the splash while it waits or registers.
        ReaderUtils.logDebug("dalongTest", "onBackPressed");
    }
}
