/*
 * Stores and reads reader settings (brightness, auto-buy, help prompt, deleting book resources,
 * night mode) and user fields (id, sex, find-book, location) through ReaderUtils preferences, each
 * under its own key constant. It also keeps a device id that lives both in preferences and in a
 * file. ensureDeviceId and getUuid check preferences first and fall back to the file. storageMode
 * decides which file is used, so it should be set before either is called; changing it later makes
 * reads look in a different place from earlier writes.
 */
package com.bj.soft.hreader_lib.config;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public final class ReaderPreferences {

	private static final String PRE_KEY_DELETE_BOOK = "pre_key_delete_book_resource";

	private static final String PRE_KEY_SCREEN_LIGHT = "pre_key_screen_light";

	private static final String PRE_KEY_FOLLOW_SETTING = "pre_key_follow_setting_light";

	private static final String PRE_KEY_AUTO_BUY = "pre_key_auto_buy";

	private static final String PRE_KEY_FIRST_AUTO_BUY = "pre_key_first_auto_buy";

	private static final String PRE_KEY_FIRST_SHOW_READ_HELP = "pre_key_first_show_read_help";
	
	private static final String PRE_KEY_UUID = "qr_uuid_key";
	
	private static final String PRE_KEY_LONGITUDE = "qr_longitude_key";
	
	private static final String PRE_KEY_LATITUDE = "qr_latitude_key";
	
	private static final String PRE_KEY_MOBILEID = "qr_userid_key";
	
	private static final String PRE_KEY_USERSEX = "qr_user_sex_key";
	
	private static final String PRE_KEY_FINDBOOK = "qr_find_book_key";

	private static final String PRE_KEY_NIGHT_MODE = "hreader_common_night_mode";
	
	private static final String DEVICE_ID = ".hpay_device_id";

	private static final String SDCARD_DEBUG = ".hpaylogtest.debug";

	// When equal to SDCARD_MODE the device id is kept in the hashed data file instead of the hpay directory
	public static int storageMode = 0;
	/**
	 * Compared against storageMode by ensureDeviceId and readUuidFromFile; any other storageMode
	 * value selects the DEVICE_ID file in the hpay directory.
	 */
	public static int SDCARD_MODE = 1;

	private static int counter = 0;

	// Restores the device id from file, or generates and stores a new one when none exists
	public static void ensureDeviceId() {
		try {
			// The whole method does nothing once a non-empty id is in preferences, so calling it
			// repeatedly is cheap and never replaces an existing id.
			String uuid = ReaderUtils.getPrefString(PRE_KEY_UUID, "");
			if (TextUtils.isEmpty(uuid)) {
				uuid = readUuidFromFile();
				ReaderUtils.logDebug("dalongTest", "sdcard uuid:" + uuid);
				// Only when both preferences and the file are empty is a new id made: a random
				// UUID with its four hyphens stripped, leaving 32 hex characters.
				if (TextUtils.isEmpty(uuid)) {
					uuid = UUID.randomUUID().toString().replaceAll("-", "");
					ReaderUtils.logDebug("dalongTest", "random uuid:" + uuid);
					if (!TextUtils.isEmpty(uuid)) {
						// Preferences are written before the file, so a failed file write still
						// leaves the id available to getUuid for this install.
						saveUuid(uuid);
						if (storageMode == SDCARD_MODE) {
							saveUuidToSdcard(uuid);
						} else {
							final File file = new File(ReaderUtils.getHpayDir());
							if (!file.exists()) {
								// The directory is created because FileWriter cannot create
								// missing parent directories and would throw.
								file.mkdirs();
							}

							String deviceIdPath = ReaderUtils.getHpayDir()
									+ DEVICE_ID;
							File deviceIdFile = new File(deviceIdPath);
							if (deviceIdFile.exists()) {
								// Any old file is removed first so the file holds only the new id.
								ReaderUtils.deleteFile(deviceIdPath);
							}


							try {
								BufferedWriter br = new BufferedWriter(
										new FileWriter(new File(deviceIdPath)));
								br.write(uuid);
								br.flush();
								br.close();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// An id found only in the file is copied back into preferences, so later reads
					// skip the file.
					saveUuid(uuid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Enables file logging when the debug marker file exists on mounted external storage
	public static void checkDebugMode() {
		try {
			if (ReaderUtils.isExternalStorageMounted()) {
				String debugMarkerPath = ReaderUtils.getHpayDir()
						+ SDCARD_DEBUG;
				File debugMarkerFile = new File(debugMarkerPath);
				// When storage is mounted but the marker file is absent, the logging flag is left
				// as it was rather than turned off.
				if (debugMarkerFile.exists()) {
					ReaderUtils.setLogFileEnabled(true);
				}
			} else {
				ReaderUtils.setLogFileEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while checking falls back to file logging being off.
			ReaderUtils.setLogFileEnabled(false);
		}
	}

	
	public static void setScreenLight(int light) {
		ReaderUtils.setPrefInt(PRE_KEY_SCREEN_LIGHT, light);
	}
	
	public static int getScreenLight(Context context) {
		// Until a brightness is saved, the value reported by getScreenBrightness is returned as
		// the default.
		int deafultLight = ReaderUtils.getScreenBrightness(context);
		return ReaderUtils.getIntPref(PRE_KEY_SCREEN_LIGHT, deafultLight);
	}
	
	public static void setFollowSettingLight(boolean follow) {
		ReaderUtils.setPrefBoolean(PRE_KEY_FOLLOW_SETTING, follow);
	}
	
	public static boolean isFollowSettingLight() {
		// Defaults to true when never set.
		return ReaderUtils.getPrefBoolean(PRE_KEY_FOLLOW_SETTING, true);
	}
	
	public static void setAutoBuy(boolean autoBuy) {
		ReaderUtils.setPrefBoolean(PRE_KEY_AUTO_BUY, autoBuy);
	}
	
	public static boolean isAutoBuy() {
		// Defaults to false, so auto-buy stays off until setAutoBuy(true) is called.
		boolean autoBuy = ReaderUtils.getPrefBoolean(PRE_KEY_AUTO_BUY, false);
		ReaderUtils.logDebug("dalongTest", "isAutoBuy:" + autoBuy);
		return autoBuy;
	}
	
	public static void setFirstAutoBuy(boolean firstAutoBuy) {
		ReaderUtils.setPrefBoolean(PRE_KEY_FIRST_AUTO_BUY, firstAutoBuy);
	}
	
	public static boolean isFirstAutoBuy() {
		// Defaults to true until setFirstAutoBuy stores a value.
		boolean firstAutoBuy = ReaderUtils.getPrefBoolean(PRE_KEY_FIRST_AUTO_BUY, true);
		ReaderUtils.logDebug("dalongTest", "isFistAutoBuy:" + firstAutoBuy);
		return firstAutoBuy;
	}

	public static void setFirstShowReadHelp(boolean first) {
		ReaderUtils.setPrefBoolean(PRE_KEY_FIRST_SHOW_READ_HELP, first);
	}
	
	public static boolean isFirstShowReadHelp() {
		// Defaults to false when never set, unlike isFirstAutoBuy.
		boolean first = ReaderUtils.getPrefBoolean(PRE_KEY_FIRST_SHOW_READ_HELP,
				false);
		ReaderUtils.logDebug("dalongTest", "isFistShowHelp:" + first);
		return first;
	}

	private static void saveUuid(String uuid) {
		ReaderUtils.logDebug("dalongTest", "setUUID--:" + uuid);
		ReaderUtils.setPrefString(PRE_KEY_UUID, uuid);
	}
	
	public static String getUuid() {
		String uuid = ReaderUtils.getPrefString(PRE_KEY_UUID, "");
		ReaderUtils.logDebug("dalongTest", "getUUID--1--:" + uuid);
		// Unlike ensureDeviceId, a value found in the file is returned without being saved to
		// preferences. An empty string comes back when neither source has an id.
		if (TextUtils.isEmpty(uuid)) {
			uuid = readUuidFromFile();
			ReaderUtils.logDebug("dalongTest", "getUUID--2--:" + uuid);
		}
		return uuid;
	}
	
	public static void setMobileId(QReaderUserInfo info){
		// A null info is ignored and leaves any stored id unchanged. The stored mUserId is what
		// getUserId returns.
		if(info != null){
			ReaderUtils.setPrefString(PRE_KEY_MOBILEID, info.mUserId);
		}
	}
	
	public static void setUserSex(String sex) {
		ReaderUtils.logDebug("dalongTest", "set userSex--:" + sex);
		ReaderUtils.setPrefString(PRE_KEY_USERSEX, sex);
	}
	
	public static void setFindBook(String findBook) {
		ReaderUtils.logDebug("dalongTest", "set findbook--:" + findBook);
		ReaderUtils.setPrefString(PRE_KEY_FINDBOOK, findBook);
		
	}
	
	public static String getLatitude(){
		// Returns an empty string when no latitude has been stored. getLongitude behaves the same
		// way.
		String latitude = ReaderUtils.getPrefString(PRE_KEY_LATITUDE, "");
		ReaderUtils.logDebug("dalongTest", "get Latitude--:" + latitude);
		return latitude;
	}
	
	public static String getLongitude(){
		String longitude = ReaderUtils.getPrefString(PRE_KEY_LONGITUDE, "");
		ReaderUtils.logDebug("dalongTest", "get longitude--:" + longitude);
		return longitude;
	}
	
	public static String getUserId(){
		String userId = ReaderUtils.getPrefString(PRE_KEY_MOBILEID, "");
		ReaderUtils.logDebug("dalongTest", "getUserId--:" + userId);
		return userId;
	}

	
	public static String getUserSex(){
		String sex = ReaderUtils.getPrefString(PRE_KEY_USERSEX, "");
		ReaderUtils.logDebug("dalongTest", "get userSex--:" + sex);
		return sex;
	}
	
	public static String getFindBook(){
		String findBook = ReaderUtils.getPrefString(PRE_KEY_FINDBOOK, "");
		ReaderUtils.logDebug("dalongTest", "getFindBook--:" + findBook);
		return findBook;
	}
	
	public static void setDeleteBookResource(boolean delete) {
		ReaderUtils.logDebug("dalongTest", "setDeleteBookRes:" + delete);
		ReaderUtils.setPrefBoolean(PRE_KEY_DELETE_BOOK, delete);
	}
	
	public static boolean isDeleteBookResource() {
		// Defaults to true when never set.
		boolean delete = ReaderUtils.getPrefBoolean(PRE_KEY_DELETE_BOOK, true);
		ReaderUtils.logDebug("dalongTest", "getDeleteBookRes:" + delete);
		return delete;
	}

	public static String getAppId(Context context) {
		// The application context is passed, so callers may pass an activity without it being held
		// by the lookup.
		return ReaderUtils.getAppId(context
				.getApplicationContext());
	}

	public static String getChannelId(Context context) {
		return ReaderUtils.getChannelIdFromRes(context.getApplicationContext());
	}
	
	private static String readUuidFromFile() {
		String uuid = "";
		// The location is chosen by the same storageMode test as ensureDeviceId, so reads match
		// where that method writes.
		if (storageMode == SDCARD_MODE) {
			uuid = readUuidFromSdcard();
		} else {
			String devicePath = ReaderUtils.getHpayDir() + DEVICE_ID;

			File deviceIdFile = new File(devicePath);
			if (deviceIdFile.exists()) {
				FileReader reader = null;
				BufferedReader br = null;
				String line = "";
				try {
					reader = new FileReader(deviceIdFile);
					br = new BufferedReader(reader);
					// All lines are joined with no separator, so a file holding "ab" and "cd" on
					// two lines gives "abcd". A read error keeps whatever lines were read before
					// it.
					while ((line = br.readLine()) != null) {
						uuid += line;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// Closing errors are caught together with the other exceptions, so the
						// method still returns the id text rather than throwing.
						if (reader != null)
							reader.close();

						if (br != null)
							br.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
		
		return uuid;
	}

	private static void saveUuidToSdcard(String uuid) {
		final File file = new File(ReaderUtils.getHpayDir());
		if (!file.exists()) {
			file.mkdirs();
		}

		// Unlike the other branch, the file path comes from getHashedDataPath, while the directory
		// created above is still the hpay directory.
		String deviceIdPath = ReaderUtils.getHashedDataPath();
		ReaderUtils.logDebug("saveUUIDToSDCARD1","uuidPath:"+deviceIdPath);
		File deviceIdFile = new File(deviceIdPath);
		if (deviceIdFile.exists()) {
			// The old file is deleted so the rewrite holds only the given id.
			ReaderUtils.deleteFile(deviceIdPath);
		}
		try {
			BufferedWriter br = new BufferedWriter(new FileWriter(
					new File(deviceIdPath)));
			br.write(uuid);
			br.flush();
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static String readUuidFromSdcard() {
		String uuid = "";
		// Mirrors the plain-file branch of readUuidFromFile but reads getHashedDataPath. It
		// returns an empty string when the file is missing or cannot be opened.
		String devicePath = ReaderUtils.getHashedDataPath();
		File deviceIdFile = new File(devicePath);
		if (deviceIdFile.exists()) {
			FileReader reader = null;
			BufferedReader br = null;
			String line = "";
			try {
				reader = new FileReader(deviceIdFile);
				br = new BufferedReader(reader);
				while ((line = br.readLine()) != null) {
					uuid += line;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (reader != null)
						reader.close();

					if (br != null)
						br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		return uuid;
	}
	
	public static void setNightMode(boolean nightMode) {
		// Night mode is kept with the secondary preference calls, not the ones used for the other
		// settings here.
		ReaderUtils.setSecondaryBoolPref(PRE_KEY_NIGHT_MODE, nightMode);
	}
	
	public static boolean isNightMode() {
		// Defaults to false, so day mode is used until night mode is set.
		return ReaderUtils.getSecondaryBoolPref(PRE_KEY_NIGHT_MODE,
                false);
	}
}
