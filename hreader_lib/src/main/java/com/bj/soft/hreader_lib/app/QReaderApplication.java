/*
 * Application subclass that, on creation, publishes the app context, a DatabaseHelper instance and
 * two SharedPreferences files (default_config and config) through public static fields, then
 * writes false to the qr_logdebug_key flag and starts TCAgent with uncaught-exception reporting
 * and anti-cheating enabled. The static fields stay null until onCreate has run, so code reading
 * them must run after the Application is created; onTerminate closes the shared database.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.db.DatabaseHelper;
import com.tendcloud.tenddata.TCAgent;

public class QReaderApplication extends Application {
	public static SharedPreferences defaultPrefs;
    public static SharedPreferences configPrefs;
	public static DatabaseHelper database = null;
	public static Context appContext = null;
    /**
     * onCreate writes false to this key at start, so this reads false unless something sets it
     * later in the process.
     */
    public static boolean isLogDebug() {
        return ReaderUtils.getPrefBoolean("qr_logdebug_key", false);
    }

    @Override
	public void onCreate() {
		super.onCreate();
        appContext = this.getApplicationContext();
		database = DatabaseHelper.getInstance(this.getApplicationContext());
        defaultPrefs = appContext.getSharedPreferences("default_config", MODE_PRIVATE);
        configPrefs = appContext.getSharedPreferences("config", MODE_PRIVATE);

        ReaderUtils.logDebug("dalongTest", "initApplication");
        // A failure while setting the flag or starting TCAgent is only printed, so app start goes
        // on without it.
        try {
            boolean isTempDebug = false;
            ReaderUtils.logDebug("dalongTest", "setLogDebug--:" + isTempDebug);
            ReaderUtils.setPrefBoolean("qr_logdebug_key", isTempDebug);
            ReaderUtils.logDebug("dalongTest", "init TCAgent");
            TCAgent.init(this);
            TCAgent.setReportUncaughtExceptions(true);
            TCAgent.setAntiCheatingEnabled(this.getApplicationContext(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		database.close();
	}
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
}
