/*
 * Static helpers for a book reader app. They collect device, SIM and network details into report
 * parameters and URL query strings, read and write settings in two SharedPreferences stores held
 * by QReaderApplication, run insert, update, query and delete calls on the SQLite "book" table,
 * and handle files, gzip, Base64, 3DES, RSA and hash digests. Server calls go through postParams:
 * it 3DES-encrypts the parameters with getDesKey, posts them with httpPost to getServerUrl() plus
 * the api path, and getReplyRes then decrypts the reply's "res" field. The one piece of shared
 * mutable state is reportLogger, which initLogger sets and reportPayResult hands off and clears;
 * the log forwarders do nothing while it is null. The class also serves as a value serializer and
 * deserializer for array types, turning arrays into lists and JSONArrays back into typed arrays.
 */
package com.alipay.sdk.app.statistic;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.alipay.userstore.ValueDeserializer;
import com.alipay.userstore.ValueSerializer;
import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.j;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.bj.soft.hreader_lib.app.QReaderApplication;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapListInfo;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;
import com.bj.soft.hreader_lib.config.ReaderPreferences;
import com.bj.soft.hreader_lib.db.TableColumn;
import com.bj.soft.hreader_lib.net.HttpHelper;
import com.bj.soft.hreader_lib.net.HttpResult;
import com.bj.soft.hreader_lib.utils.Base64Codec;
import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static except the three interface methods at the end, which convert array
 * values. supports() makes the serializer apply to array types only.
 */
public class ReaderUtils implements ValueDeserializer, ValueSerializer {
   public static String pendingTag;
   /**
    * Stays null until initLogger runs. reportPayResult passes it to a background task and resets
    * it to null, so logMessage, logError and logException are no-ops again until the next
    * initLogger call.
    */
   private static c reportLogger;

   /**
    * Returns a path string with a trailing slash under external storage. createAppDirs creates
    * this directory along with the other app folders.
    */
   public static String getFontDir() {
      return Environment.getExternalStorageDirectory() + "/xsbdreader/font/";
   }

   /**
    * Returns the platform API level. fillReportParams and buildParamQuery send it as the u13
    * parameter, and buildUrlParams sends it too.
    */
   public static int getSdkVersion() {
      int version = 0;

      try {
         version = Build.VERSION.SDK_INT;
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

      return version;
   }

   /**
    * The model is URL-encoded as UTF-8 so that buildParamQuery can append it to a query string as
    * is. A space becomes "+", for example. The result is "" only if UTF-8 is reported as
    * unsupported.
    */
   public static String getDeviceModel() {
      String model;
      try {
         model = URLEncoder.encode(Build.MODEL, "utf-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         model = "";
      }

      return model;
   }

   /**
    * The release string is URL-encoded the same way as the model, for direct use as the u08 query
    * value.
    */
   public static String getOsVersion() {
      String release;
      try {
         release = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         release = "";
      }

      return release;
   }

   /**
    * The brand is URL-encoded for the u09 parameter, which appears in all three parameter
    * builders.
    */
   public static String getDeviceBrand() {
      String brand;
      try {
         brand = URLEncoder.encode(Build.BRAND, "utf-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         brand = "";
      }

      return brand;
   }

   /**
    * A null manufacturer, or "unknown" in any letter case, becomes "". Any other value is
    * URL-encoded. Any exception also yields "", so callers never get null here.
    */
   public static String getDeviceManufacturer() {
      String manufacturer;
      try {
         manufacturer = Build.MANUFACTURER;
         if(manufacturer == null || manufacturer.equalsIgnoreCase("unknown")) {
            manufacturer = "";
         }

         if(!TextUtils.isEmpty(manufacturer)) {
            manufacturer = URLEncoder.encode(manufacturer, "utf-8");
         }
      } catch (Exception e) {
         e.printStackTrace();
         manufacturer = "";
      }

      return manufacturer;
   }

   /**
    * The result is the empty string in every case. The value is only written to the debug log
    * first, and the "" fills the u12 slot.
    */
   public static String getCenterSmsInfo() {
      logDebug("demoTest", new StringBuilder("centersms:").append("").toString());
      return "";
   }

   /**
    * Reads one system property through getSystemProp. The result is "" when the reflective lookup
    * fails.
    */
   public static String getSerialNo() {
      return getSystemProp("ro.boot.serialno");
   }

   /**
    * A null board name, or the literal text "null" in any case, is turned into "" so that no
    * "null" reaches the u14 parameter.
    */
   public static String getBoardName() {
      String board = "";

      try {
         board = Build.BOARD;
      } catch (Exception e) {
         e.printStackTrace();
      }

      if(board == null || "null".equalsIgnoreCase(board)) {
         board = "";
      }

      logDebug("demoTest", "board:" + board);
      return board;
   }

   /**
    * Tries two sources in turn. First it runs a shell cat of the wlan0 address file and keeps the
    * trimmed first line. If that gives nothing, it reads the eth0 address file directly. Failures
    * in either step leave "" instead of throwing. A final check also maps the text "null" to "".
    */
   public static String getMacAddress() {
      String mac = null;

      try {
         // Starts a child process. On the success path the reader is closed and the process
         // destroyed. If readLine throws, the catch blocks skip that cleanup.
         Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
         LineNumberReader reader = new LineNumberReader(new InputStreamReader(process.getInputStream()));
         String line = reader.readLine();
         logDebug("demoTest", "macAddress--- str:" + line);
         if(line != null) {
            mac = line.trim();
         }
         reader.close();
         process.destroy();
      } catch (IOException e) {
         e.printStackTrace();
         mac = "";
      } catch (Exception e) {
         e.printStackTrace();
         mac = "";
      }

      // falls back to the wired interface when no Wi-Fi address was read
      if(TextUtils.isEmpty(mac)) {
         try {
            FileReader reader = new FileReader("/sys/class/net/eth0/address");
            String content = readChars(reader);
            reader.close();
            // Upper-cases the content and keeps the first 17 characters, the length of six
            // two-digit hex groups joined by five colons. Content shorter than 17 characters makes
            // substring throw, and the catch then sets "".
            mac = content.toUpperCase().substring(0, 17);
         } catch (Exception e) {
            e.printStackTrace();
            mac = "";
         }
      }

      if(TextUtils.isEmpty(mac) || "null".equalsIgnoreCase(mac)) {
         mac = "";
      }

      logDebug("demoTest", "macAddress:" + mac);
      return mac;
   }

   /**
    * Builds the F parameter from the stored user-sex preference. When that preference is empty the
    * value falls back to the fixed text "CM".
    */
   private static String getChannelId() {
      String channel;
      if(TextUtils.isEmpty(ReaderPreferences.getUserSex())) {
         channel = "CM";
      } else {
         channel = ReaderPreferences.getUserSex();
      }

      return channel;
   }

   /**
    * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example, 11
    * dp at density 1.5 gives 16.5 + 0.5 = 17.0, which becomes 17, while 10 dp gives 15.5, which
    * becomes 15.
    */
   public static int dpToPx(Context context, float dp) {
      float density = context.getResources().getDisplayMetrics().density;
      return (int)(dp * density + 0.5F);
   }

   /**
    * Reads from QReaderApplication.defaultPrefs. The setPref* methods write to the same store,
    * while the Secondary variants use configPrefs.
    */
   public static int getIntPref(String key, int defaultValue) {
      return QReaderApplication.defaultPrefs.getInt(key, defaultValue);
   }

   /**
    * Copies in 4096-byte chunks until read returns -1 and returns the total number of bytes
    * copied. Neither stream is closed here, so the caller keeps ownership; moveFile closes both
    * itself.
    */
   private static long copyStream(InputStream input, OutputStream output) throws IOException {
      byte[] buffer = new byte[4096];
      long total = 0L;

      while(true) {
         int read = input.read(buffer);
         if(-1 == read) {
            return total;
         }

         output.write(buffer, 0, read);
         total += read;
      }
   }

   /**
    * Copies the success flag, result code and selected resultData strings into a new result
    * object. A null report produces null. A non-String value under any of these keys throws
    * ClassCastException.
    */
   public static com.alipay.b.a.a.c.a.a toApdidResult(DataReportResult reportResult) {
      com.alipay.b.a.a.c.a.a result = new com.alipay.b.a.a.c.a.a();
      if(reportResult == null) {
         result = null;
      } else {
         result.a = reportResult.success;
         result.b = reportResult.resultCode;
         Map resultData = reportResult.resultData;
         if(resultData != null) {
            result.c = (String)resultData.get("apdid");
            result.d = (String)resultData.get("apdidToken");
            result.g = (String)resultData.get("dynamicKey");
            result.h = (String)resultData.get("timeInterval");
            result.i = (String)resultData.get("webrtcUrl");
            result.j = "";
            String drmSwitch = (String)resultData.get("drmSwitch");
            // drmSwitch is read by character position. "1,0" gives e = "1" and f = "0", while a
            // one-character value such as "1" sets only e and leaves f untouched.
            if(isNotBlank(drmSwitch)) {
               if(drmSwitch.length() > 0) {
                  result.e = "" + drmSwitch.charAt(0);
               }

               if(drmSwitch.length() >= 3) {
                  result.f = "" + drmSwitch.charAt(2);
               }
            }
         }
      }

      return result;
   }

   /**
    * Looks up, by reflection, a no-argument static method of Environment whose name comes from
    * com.alipay.b.a.a.a.a.a.a applied to the literal. It invokes the method and casts the result
    * to File. Any failure is swallowed and returns null.
    */
   public static File getEnvironmentFile() {
      File file = null;

      try {
         file = (File)Environment.class.getMethod(new String(com.alipay.b.a.a.a.a.a.a("Z2V0RXh0ZXJuYWxTdG9yYWdlRGlyZWN0b3J5"))).invoke(null);
      } catch (Exception e) {
      }

      return file;
   }

   /**
    * Wraps each value in braces, with ";" between fields. Status 1, memo "ok" and an empty result
    * give "resultStatus={1};memo={ok};result={}", the layout that parseResultString splits apart
    * again.
    */
   public static String formatResultString(int status, String memo, String result) {
      StringBuilder builder = new StringBuilder();
      builder.append("resultStatus={").append(status).append("};memo={").append(memo).append("};result={").append(result).append("}");
      return builder.toString();
   }

   /**
    * Opens the named preferences file in private mode and returns the stored string, or
    * defaultValue when the key is absent.
    */
   public static String getSharedPrefString(Context context, String name, String key, String defaultValue) {
      return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue);
   }

   /**
    * Hashes the signature bytes and builds lowercase hex with a fixed two-digit width. Returns
    * "error!" when the algorithm name is unknown.
    */
   public static String getSignatureDigest(Signature signature, String algorithm) {
      byte[] signatureBytes = signature.toByteArray();
      String digestHex = "error!";

      try {
         MessageDigest digest = MessageDigest.getInstance(algorithm);
         if(digest != null) {
            byte[] hash = digest.digest(signatureBytes);
            StringBuilder builder = new StringBuilder();
            for(byte value : hash) {
               // OR-ing with 256 forces three hex digits and substring(1,3) drops the leading 1,
               // which pads to two digits. Byte 0x0A gives 266, then "10a", then "0a". Byte -1
               // gives 511, then "1ff", then "ff".
               builder.append(Integer.toHexString(value & 255 | 256).substring(1, 3));
            }

            digestHex = builder.toString();
         }
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      }

      return digestHex;
   }

   /**
    * Reuses the reader when it is already a BufferedReader, to avoid double buffering. Every line,
    * including the last, gets "\n" appended, so input "a\r\nb" becomes "a\nb\n". The reader is not
    * closed.
    */
   public static String readAll(Reader reader) throws IOException {
      BufferedReader bufferedReader;
      if(reader instanceof BufferedReader) {
         bufferedReader = (BufferedReader)reader;
      } else {
         bufferedReader = new BufferedReader(reader);
      }

      StringBuilder builder = new StringBuilder();

      for(String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
         builder.append(line + "\n");
      }

      return builder.toString();
   }

   /**
    * Captures printStackTrace output, including causes, into a String through a StringWriter.
    */
   public static String stackTraceToString(Throwable throwable) {
      StringWriter writer = new StringWriter();
      throwable.printStackTrace(new PrintWriter(writer));
      return writer.toString();
   }

   /**
    * Returns defaultValue when the map is null, the key is absent, or the stored value is null. A
    * non-String value throws ClassCastException from the cast.
    */
   public static String getMapValue(Map map, String key, String defaultValue) {
      String value = defaultValue;
      if(map != null) {
         String found = (String)map.get(key);
         if(found != null) {
            value = found;
         }
      }

      return value;
   }

   /**
    * Copies first and then second into a fresh object, so second wins on duplicate keys. {a:1,b:2}
    * merged with {b:3} gives {a:1,b:3}. Null inputs are skipped. A JSONException stops copying and
    * returns whatever was merged so far.
    */
   public static JSONObject mergeJson(JSONObject first, JSONObject second) {
      JSONObject merged = new JSONObject();

      try {
         JSONObject[] objects = new JSONObject[]{first, second};
         int count = objects.length;

         for(int i = 0; i < count; ++i) {
            JSONObject object = objects[i];
            if(object != null) {
               Iterator keys = object.keys();

               while(keys.hasNext()) {
                  String key = (String)keys.next();
                  merged.put(key, object.get(key));
               }
            }
         }
      } catch (JSONException e) {
      }

      return merged;
   }

   /**
    * Stored in configPrefs under hreader_bg_index, where getBgIndex reads it with a default of 0.
    */
   public static void setBgIndex(int index) {
      setSecondaryIntPref("hreader_bg_index", index);
   }

   public static void setScreenBrightness(Activity activity, int brightness) {
      try {
         WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
         // scales 0..255 to 0..1
         attributes.screenBrightness = Float.valueOf(brightness) * 0.003921569F;
         // Writing the attributes object back is what applies the brightness. Changing the object
         // returned by getAttributes has no effect until it is set again. Failures, such as an
         // activity without a window, are only printed.
         activity.getWindow().setAttributes(attributes);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Creates the logger at most once. A second call keeps the existing instance until
    * reportPayResult has cleared it.
    */
   public static void initLogger(Context context) {
      if(reportLogger == null) {
         reportLogger = new c(context);
      }
   }

   /**
    * Synchronized on the class, so concurrent pay reports cannot share the logger. When the
    * collector's i field is empty, an empty report is still sent. Otherwise payInfo is split on
    * "&" and then "=", and only pairs with exactly two parts count.
    * out_trade_no="123"&trade_no="456" yields outTradeNo 123 and tradeNo 456 once the quotes are
    * stripped.
    */
   public static synchronized void reportPayResult(Context context, String payInfo) {
      String tradeNo = null;
      if(reportLogger != null) {
         c collector = reportLogger;
         String report;
         if(TextUtils.isEmpty(collector.i)) {
            report = "";
         } else {
            String[] pairs = payInfo.split("&");
            String outTradeNo = null;
            if(pairs != null) {
               for(String pair : pairs) {
                  String[] keyValue = pair.split("=");
                  if(keyValue != null && keyValue.length == 2) {
                     if(keyValue[0].equalsIgnoreCase("partner")) {
                        keyValue[1].replace("\"", "");
                     } else if(keyValue[0].equalsIgnoreCase("out_trade_no")) {
                        outTradeNo = keyValue[1].replace("\"", "");
                     } else if(keyValue[0].equalsIgnoreCase("trade_no")) {
                        tradeNo = keyValue[1].replace("\"", "");
                     }
                  }
               }
            }

            String tradeNoValue = c.a(tradeNo);
            String outTradeNoValue = c.a(outTradeNo);
            // Sets the collector's b field to seven comma-separated slots. The first two hold the
            // processed trade numbers, the fourth holds c.a applied again to the processed out
            // trade number, and the others are "-".
            collector.b = String.format("%s,%s,-,%s,-,-,-", tradeNoValue, outTradeNoValue, c.a(outTradeNoValue));
            // Joins the collector's ten fields a to j, each in parentheses, inside one bracketed
            // list in that fixed order.
            report = String.format("[(%s),(%s),(%s),(%s),(%s),(%s),(%s),(%s),(%s),(%s)]", collector.a, collector.b, collector.c, collector.d,
                  collector.e, collector.f, collector.g, collector.h, collector.i, collector.j);
         }

         // The report is sent on a new thread so the caller is not blocked. The logger is then
         // cleared, so a later call without a fresh initLogger does nothing.
         new Thread(new b(context, report)).start();
         reportLogger = null;
      }
   }

   /**
    * Sends a TCAgent event "read_book" with the label "test" and a map holding the book id and
    * type.
    */
   public static void reportReadBook(Context context, String bookId, String type) {
      HashMap params = new HashMap();
      params.put("bookid", bookId);
      params.put("type", type);
      logDebug("demoTest", "um onEvent read bookID:" + bookId);
      logDebug("demoTest", "um onEvent read type:" + type);
      TCAgent.onEvent(context, "read_book", "test", params);
   }

   /**
    * Writes every entry as a String, casting each value, and commits once at the end with a
    * synchronous disk write. A non-String value throws before the commit, so none of the entries
    * are saved.
    */
   public static void savePrefMap(Context context, String name, Map values) {
      SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
      if(editor != null) {
         Iterator keys = values.keySet().iterator();

         while(keys.hasNext()) {
            String key = (String)keys.next();
            editor.putString(key, (String)values.get(key));
         }

         editor.commit();
      }
   }

   /**
    * Fills the caller's map with the same keys that buildParamQuery puts in a query string, but
    * v06 is "" here instead of "0". App id and user id are URL-encoded, or "" when empty. If the
    * encoding block throws, v03, u09 and u10 may be missing while the later keys are still added.
    */
   public static void fillReportParams(Context context, Map params, boolean flag) {
      params.put("v01", "");
      params.put("platId", "1");
      params.put("F", getChannelId());

      try {
         String value;
         if(TextUtils.isEmpty(ReaderPreferences.getAppId(context))) {
            value = "";
         } else {
            value = URLEncoder.encode(ReaderPreferences.getAppId(context), "utf-8");
         }

         params.put("v02", value);
         if(TextUtils.isEmpty(ReaderPreferences.getUserId())) {
            value = "";
         } else {
            value = URLEncoder.encode(ReaderPreferences.getUserId(), "utf-8");
         }

         params.put("v03", value);
         params.put("u09", getDeviceBrand());
         params.put("u10", getDeviceManufacturer());
      } catch (Exception e) {
         e.printStackTrace();
      }

      params.put("v06", "");
      params.put("v07", ReaderPreferences.getUuid());
      params.put("v08", ReaderPreferences.getChannelId(context));
      params.put("v09", "");
      params.put("v11", "");
      params.put("a01", "0");
      params.put("a02", "0");
      params.put("a03", "31780");
      params.put("a04", "xsbd01");
      params.put("a05", "1");
      params.put("a06", context.getPackageName());
      params.put("a07", "" + getVersionCode(context));
      params.put("a08", getVersionName(context));
      params.put("u01", getImei(context));
      params.put("u02", getImsi(context));
      params.put("u03", getPhoneNumber(context));
      params.put("u04", "" + getSimSerial(context));
      params.put("u05", "" + getNetworkType(context));
      params.put("u06", "" + getSimOperatorType(context));
      params.put("u07", getDeviceModel());
      params.put("u08", getOsVersion());
      params.put("u11", getScreenSize(context));
      params.put("u12", getCenterSmsInfo());
      params.put("u13", "" + getSdkVersion());
      params.put("u14", getBoardName());
      params.put("u16", getMacAddress());
      params.put("u19", getSerialNo());
      params.put("u20", "");
      params.put("u21", getAndroidId(context));
      params.put("u28", ReaderPreferences.getLatitude());
      params.put("u29", ReaderPreferences.getLongitude());
   }

   /**
    * Inserts a new row on every call. The table declares no unique constraint on bookid, so
    * inserting the same book twice stores two rows. Exceptions are printed and swallowed, and a
    * null info does nothing.
    */
   public static void insertBook(QReaderBookInfo info) {
      if(info != null) {
         try {
            ContentValues values = new ContentValues();
            values.put("bookid", info.mBookId);
            values.put("bookname", info.mBookName);
            values.put("author", info.mBookAuthor);
            values.put("bookpublish", info.mBookPublish);
            values.put("describe", info.mBookDes);
            values.put("bookpath", info.mBookPath);
            values.put("coverpath", info.mCoverPath);
            values.put("coverurl", info.mCoverURL);
            values.put("chapurl", info.mChapURL);
            values.put("booktype", Integer.valueOf(info.mBookType));
            values.put("booktype2", info.mBookType2);
            values.put("booktype3", info.mBookType3);
            values.put("filetype", Integer.valueOf(info.mFileType));
            values.put("hasupdate", Integer.valueOf(info.mHasUpdate));
            values.put("finshflag", Integer.valueOf(info.mFinshFlag));
            values.put("lastopentime", Long.valueOf(info.mLastOpenTime));
            values.put("addtime", Long.valueOf(info.mAddTime));
            values.put("words", Long.valueOf(info.mWords));
            values.put("chapidlast", Integer.valueOf(info.mChapIdlast));
            values.put("exr1", info.mExtR1);
            values.put("exr2", info.mExtR2);
            values.put("exr3", info.mExtR3);
            values.put("exr4", info.mExtR4);
            values.put("exr5", info.mExtR5);
            values.put("exr6", info.mExtR6);
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. That
            // value is only logged.
            long result = QReaderApplication.database.getDatabase().insert("book", null, values);
            logDebug("demoTest", "insert booktable result:" + result);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Forwards to the logger only after initLogger, and drops the message otherwise.
    */
   public static void logMessage(String tag, String name, String message) {
      if(reportLogger != null) {
         reportLogger.a(tag, name, message);
      }
   }

   /**
    * Like logMessage but passes the Throwable itself. It is silent while reportLogger is null.
    */
   public static void logError(String tag, String name, Throwable throwable) {
      if(reportLogger != null) {
         reportLogger.a(tag, name, throwable);
      }
   }

   /**
    * Creates missing parent directories, copies the whole file and only then deletes the source. A
    * missing source throws before the target is opened, so nothing is created. A failure partway
    * through leaves the source in place and a partial target. Both streams are closed in finally.
    */
   public static void moveFile(String sourcePath, String targetPath, boolean flag) {
      File source = new File(sourcePath);
      File target = new File(targetPath);
      InputStream input = null;
      OutputStream output = null;

      try {
         if(!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
         }

         input = new FileInputStream(source);
         output = new FileOutputStream(target);
         copyStream(input, output);
         if(source.exists()) {
            source.delete();
         }
      } catch (Throwable e) {
         e.printStackTrace();
      } finally {
         if(input != null) {
            try {
               input.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if(output != null) {
            try {
               output.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Uses the exception's simple class name as the entry name, for example "IOException".
    */
   public static void logException(String tag, Throwable throwable) {
      if(reportLogger != null && throwable.getClass() != null) {
         reportLogger.a(tag, throwable.getClass().getSimpleName(), throwable);
      }
   }

   /**
    * Persists the flag in defaultPrefs. logDebug reads it on every call, so the change applies at
    * once.
    */
   public static void setLogFileEnabled(boolean enabled) {
      logDebug("demoTest", "setLogFile--:" + enabled);
      setPrefBoolean("qr_logfile_key", enabled);
   }

   /**
    * Same as the filtered variant with no filter, which deletes the whole tree.
    */
   public static boolean deleteRecursively(File file) {
      return deleteRecursively(file, null);
   }

   /**
    * Deletes children depth-first, then the file itself. The filter is applied at every level, so
    * a directory with filtered-out children stays non-empty and its delete fails. The first
    * failure returns false at once and leaves any later siblings. A file that does not exist gives
    * false.
    */
   public static boolean deleteRecursively(File file, FilenameFilter filter) {
      boolean deleted = false;
      if(file.exists()) {
         if(file.isDirectory()) {
            String[] names = file.list(filter);
            for(int i = 0; i < names.length; ++i) {
               if(!deleteRecursively(new File(file, names[i]), filter)) {
                  return deleted;
               }
            }
         }

         deleted = file.delete();
      }

      return deleted;
   }

   /**
    * Null, "" and strings made only of whitespace count as blank, so " \t" is blank and " a" is
    * not.
    */
   public static boolean isBlank(String text) {
      if(text != null) {
         int length = text.length();
         for(int i = 0; i < length; ++i) {
            if(!Character.isWhitespace(text.charAt(i))) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Null-safe equality: two nulls are equal, and null against any string is not equal.
    */
   public static boolean equalsNullable(String first, String second) {
      return first == null ? second == null : first.equals(second);
   }

   public static boolean getPrefBoolean(String key, boolean defaultValue) {
      return QReaderApplication.defaultPrefs.getBoolean(key, defaultValue);
   }

   /**
    * Streams the input through a GZIPOutputStream in 4096-byte chunks. finish() writes the gzip
    * trailer before the bytes are taken. Without it the result would be truncated and unreadable
    * by gzipDecompress. Empty input still yields a valid gzip stream with header and trailer only.
    */
   public static byte[] gzipCompress(byte[] data) throws IOException {
      ByteArrayInputStream input = null;
      ByteArrayOutputStream output = null;
      GZIPOutputStream gzip = null;

      try {
         input = new ByteArrayInputStream(data);
         output = new ByteArrayOutputStream();
         gzip = new GZIPOutputStream(output);
         byte[] buffer = new byte[4096];

         while(true) {
            int read = input.read(buffer);
            if(read == -1) {
               break;
            }

            gzip.write(buffer, 0, read);
         }

         gzip.flush();
         gzip.finish();
         return output.toByteArray();
      } finally {
         if(input != null) {
            try {
               input.close();
            } catch (Exception e) {
            }
         }

         if(output != null) {
            try {
               output.close();
            } catch (Exception e) {
            }
         }

         if(gzip != null) {
            try {
               gzip.close();
            } catch (Exception e) {
            }
         }
      }
   }

   /**
    * Resolves a resource id by name through the application context's package. getIdentifier
    * returns 0 when nothing matches. Passing that 0 to getString or getDimension makes those calls
    * throw Resources.NotFoundException.
    */
   public static int getResourceId(Context context, String type, String name) {
      return context.getApplicationContext().getResources().getIdentifier(name, type, context.getApplicationContext().getPackageName());
   }

   /**
    * Returns null for a null context. Otherwise it delegates to com.alipay.b.a.a.c.b.b.a with the
    * key.
    */
   public static com.alipay.b.a.a.c.b.a loadSdkConfig(Context context, String key) {
      return context == null ? null : com.alipay.b.a.a.c.b.b.a(context, key);
   }

   /**
    * Formats the status that j.a returns for j.CANCELED.h, with its memo and an empty result, in
    * the formatResultString layout.
    */
   public static String getCanceledResultString() {
      j status = j.a(j.CANCELED.h);
      return formatResultString(status.h, status.i, "");
   }

   /**
    * The fixed development gateway is chosen when EnvUtils.a() is true. Both other branches return
    * com.alipay.sdk.cons.a.a, so the context does not change the result.
    */
   public static String getGatewayUrl(Context context) {
      String url;
      if(EnvUtils.a()) {
         url = "https://mobilegw.alipaydev.com/mgw.htm";
      } else if(context == null) {
         url = com.alipay.sdk.cons.a.a;
      } else {
         url = com.alipay.sdk.cons.a.a;
         if(TextUtils.isEmpty(url)) {
            url = com.alipay.sdk.cons.a.a;
         }
      }

      return url;
   }

   /**
    * Returns null in three cases: getNetworkType reports -1, any exception is thrown, or postForm
    * gives no result. Otherwise it returns the body read as UTF-8. The helper from create(context)
    * is closed in finally whether or not the post succeeded.
    */
   public static String httpPost(Context context, String url, Map params) {
      logDebug("demoTest", "http post2 request url:" + url);
      if(!isNetworkAvailable(context)) {
         logDebug("demoTest", "net error");
         return null;
      }

      HttpHelper connector = null;

      try {
         connector = HttpHelper.create(context);
         HttpResult result = HttpHelper.postForm(url, null, params);
         String body;
         if(result != null) {
            body = result.readText("UTF-8");
         } else {
            body = null;
         }

         logDebug("demoTest", "http request2 result:" + body);
         return body;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      } finally {
         if(connector != null) {
            connector.close();
         }
      }
   }

   /**
    * Reads every character in 4096-character chunks until read returns -1, keeping line breaks
    * exactly. The caller closes the reader.
    */
   private static String readChars(Reader reader) throws IOException {
      StringBuilder builder = new StringBuilder();
      char[] buffer = new char[4096];

      for(int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
         builder.append(buffer, 0, read);
      }

      return builder.toString();
   }

   /**
    * Calls the two-argument SystemProperties.get by reflection. Any reflective failure returns
    * defaultValue.
    */
   public static String getSystemProperty(String key, String defaultValue) {
      String value;
      try {
         value = (String)Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
      } catch (Exception e) {
         value = defaultValue;
      }

      return value;
   }

   /**
    * Stored in configPrefs and read back by getTextColorIndex with a default of 0.
    */
   public static void setTextColorIndex(int index) {
      setSecondaryIntPref("hreader_text_color_index", index);
   }

   /**
    * Updates only some columns of the rows whose bookid matches. hasupdate, lastopentime, addtime
    * and exr4 to exr6 are not written, so they keep their stored values; updateHasUpdate and
    * updateLastOpenTime change two of them separately. When no row matches, 0 rows are affected
    * and nothing is inserted.
    */
   public static void updateBook(QReaderBookInfo info) {
      if(info != null) {
         try {
            String bookId = "" + info.mBookId;
            ContentValues values = new ContentValues();
            values.put("bookid", info.mBookId);
            values.put("bookname", info.mBookName);
            values.put("author", info.mBookAuthor);
            values.put("bookpublish", info.mBookPublish);
            values.put("describe", info.mBookDes);
            values.put("bookpath", info.mBookPath);
            values.put("coverpath", info.mCoverPath);
            values.put("coverurl", info.mCoverURL);
            values.put("chapurl", info.mChapURL);
            values.put("booktype", Integer.valueOf(info.mBookType));
            values.put("booktype2", info.mBookType2);
            values.put("booktype3", info.mBookType3);
            values.put("filetype", Integer.valueOf(info.mFileType));
            values.put("finshflag", Integer.valueOf(info.mFinshFlag));
            values.put("words", Long.valueOf(info.mWords));
            values.put("chapidlast", Integer.valueOf(info.mChapIdlast));
            values.put("exr1", info.mExtR1);
            values.put("exr2", info.mExtR2);
            values.put("exr3", info.mExtR3);
            long result = QReaderApplication.database.getDatabase().update("book", values, "bookid=?", new String[]{bookId});
            logDebug("demoTest", "Update booktable result:" + result);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * commit() writes synchronously on the calling thread, so the value is on disk before the
    * method returns.
    */
   public static void setPrefInt(String key, int value) {
      QReaderApplication.defaultPrefs.edit().putInt(key, value).commit();
   }

   public static void setPrefBoolean(String key, boolean value) {
      QReaderApplication.defaultPrefs.edit().putBoolean(key, value).commit();
   }

   /**
    * Stored in configPrefs under hreader_read_night_mode and read by isNightMode.
    */
   public static void setNightMode(boolean nightMode) {
      setSecondaryBoolPref("hreader_read_night_mode", nightMode);
   }

   /**
    * Empties a directory but keeps the directory itself. The loop stops at the first child that
    * fails to delete, so true means every listed child was removed. An empty directory returns
    * true (0 == 0), and a missing path or a plain file returns false.
    */
   public static boolean deleteDirContents(File dir, FilenameFilter filter) {
      if(dir.exists() && dir.isDirectory()) {
         String[] names = dir.list(filter);
         int i = 0;
         for(; i < names.length && deleteRecursively(new File(dir, names[i]), filter); ++i) {
         }
         return i == names.length;
      }

      return false;
   }

   /**
    * Exact negation of isBlank, so null gives false.
    */
   public static boolean isNotBlank(String text) {
      return !isBlank(text);
   }

   /**
    * Inflates until read returns -1 and returns the plain bytes. Input that is not gzip makes the
    * GZIPInputStream constructor throw IOException to the caller. Errors while closing are
    * ignored.
    */
   public static byte[] gzipDecompress(byte[] data) throws IOException {
      ByteArrayOutputStream output = null;
      GZIPInputStream gzip = null;
      ByteArrayInputStream input = null;

      try {
         input = new ByteArrayInputStream(data);
         gzip = new GZIPInputStream(input);
         byte[] buffer = new byte[4096];
         output = new ByteArrayOutputStream();

         while(true) {
            int read = gzip.read(buffer, 0, 4096);
            if(read == -1) {
               break;
            }

            output.write(buffer, 0, read);
         }

         output.flush();
         return output.toByteArray();
      } finally {
         try {
            output.close();
         } catch (Exception e) {
         }

         try {
            gzip.close();
         } catch (Exception e) {
         }

         try {
            input.close();
         } catch (Exception e) {
         }
      }
   }

   /**
    * Reads the system brightness setting, which usually lies between 0 and 255. Returns 0 when the
    * setting does not exist.
    */
   public static int getScreenBrightness(Context context) {
      int brightness = 0;

      try {
         brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
      } catch (Settings.SettingNotFoundException e) {
         e.printStackTrace();
      }

      return brightness;
   }

   /**
    * Reads from QReaderApplication.configPrefs, the store used for reading-screen settings such as
    * font size, colors and night mode.
    */
   public static int getSecondaryIntPref(String key, int defaultValue) {
      return QReaderApplication.configPrefs.getInt(key, defaultValue);
   }

   /**
    * Builds the CREATE TABLE statement for "book", starting "create table if not exists book (_id
    * integer primary key autoincrement,bookid text,...". lastopentime, addtime and words are
    * declared text. Numbers written there by insertBook are therefore stored as text, and getLong
    * converts them back when reading.
    */
   public static String getCreateBookTableSql() {
      ArrayList<TableColumn> columns = new ArrayList<>();
      columns.add(new TableColumn("_id", "integer primary key autoincrement"));
      columns.add(new TableColumn("bookid", "text"));
      columns.add(new TableColumn("bookname", "text"));
      columns.add(new TableColumn("author", "text"));
      columns.add(new TableColumn("describe", "text"));
      columns.add(new TableColumn("bookpublish", "text"));
      columns.add(new TableColumn("booktype", "integer"));
      columns.add(new TableColumn("booktype2", "text"));
      columns.add(new TableColumn("booktype3", "integer"));
      columns.add(new TableColumn("filetype", "integer"));
      columns.add(new TableColumn("bookpath", "text"));
      columns.add(new TableColumn("coverpath", "text"));
      columns.add(new TableColumn("coverurl", "text"));
      columns.add(new TableColumn("chapurl", "text"));
      columns.add(new TableColumn("hasupdate", "integer"));
      columns.add(new TableColumn("finshflag", "integer"));
      columns.add(new TableColumn("lastopentime", "text"));
      columns.add(new TableColumn("addtime", "text"));
      columns.add(new TableColumn("words", "text"));
      columns.add(new TableColumn("chapidlast", "integer"));
      columns.add(new TableColumn("exr1", "text"));
      columns.add(new TableColumn("exr2", "text"));
      columns.add(new TableColumn("exr3", "text"));
      columns.add(new TableColumn("exr4", "text"));
      columns.add(new TableColumn("exr5", "text"));
      columns.add(new TableColumn("exr6", "text"));
      StringBuilder builder = new StringBuilder();
      builder.append("create table if not exists ");
      builder.append("book");
      builder.append(" (");
      int size = columns.size();

      for(int i = 0; i < size; ++i) {
         TableColumn column = columns.get(i);
         if(column != null) {
            builder.append(column.name);
            builder.append(" ");
            builder.append(column.type);
            // A comma is added after every column except the last, so the list ends cleanly before
            // ");".
            if(i != size - 1) {
               builder.append(",");
            }
         }
      }

      builder.append(");");
      return builder.toString();
   }

   /**
    * Maps null to "" and returns any other string unchanged.
    */
   public static String nullToEmpty(String text) {
      return text == null ? "" : text;
   }

   /**
    * Returns null when the file does not exist. Otherwise it reads the file as UTF-8 and joins the
    * lines with no separator, so "a\nb" becomes "ab".
    */
   public static String readFileText(String dir, String name) {
      StringBuilder builder = new StringBuilder();
      BufferedReader reader = null;

      try {
         File file = new File(dir, name);
         if(!file.exists()) {
            return null;
         }

         reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

         while(true) {
            String line = reader.readLine();
            if(line == null) {
               break;
            }

            builder.append(line);
         }
      } catch (IOException e) {
         // a read error returns what was read so far
      } finally {
         if(reader != null) {
            try {
               reader.close();
            } catch (Throwable e) {
            }
         }
      }

      return builder.toString();
   }

   /**
    * DESedeKeySpec needs at least 24 key bytes and uses only the first 24. A shorter decoded key
    * throws InvalidKeyException to desEncrypt or desDecrypt.
    */
   private static Key createDesKey(byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
      DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
      return SecretKeyFactory.getInstance("DESede").generateSecret(spec);
   }

   /**
    * Stored in configPrefs. When nothing is stored, getFontSize falls back to the pixel size of
    * the dimen_18sp resource.
    */
   public static void setFontSize(int size) {
      setSecondaryIntPref("hreader_font_size", size);
   }

   /**
    * Sends a plain TCAgent event with only an id. Exceptions are printed and swallowed so that
    * tracking never breaks the caller.
    */
   public static void reportEvent(Context context, String eventId) {
      try {
         logDebug("demoTest", "um onEvent:" + eventId);
         TCAgent.onEvent(context, eventId);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static boolean getSecondaryBoolPref(String key, boolean defaultValue) {
      return QReaderApplication.configPrefs.getBoolean(key, false);
   }

   // -1 without a connection, 6 for Wi-Fi, otherwise a code for the mobile APN
   public static int getNetworkType(Context context) {
      ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeInfo;
      try {
         activeInfo = manager.getActiveNetworkInfo();
         if(activeInfo == null) {
            return -1;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return -1;
      }

      int type;
      // Only a network in the CONNECTED state is classified. Wi-Fi returns 6, and a non-mobile,
      // non-Wi-Fi type returns 1.
      if(activeInfo.getState() == NetworkInfo.State.CONNECTED) {
         if(activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            type = 6;
         } else if(activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = activeInfo.getExtraInfo();
            if(TextUtils.isEmpty(extraInfo)) {
               type = 1;
            } else {
               String apn = extraInfo.toLowerCase();
               // Maps the lower-cased APN name to a code. "CMWAP" becomes "cmwap" and gives 0.
               // "ctnet" and "#777" both give 5, and an unknown name falls through to 1.
               type = apn.equals("cmwap") ? 0
                     : apn.equals("cmnet") ? 1
                     : apn.equals("3gwap") ? 7
                     : apn.equals("3gnet") ? 8
                     : apn.equals("uniwap") ? 2
                     : apn.equals("uninet") ? 3
                     : apn.equals("ctwap") ? 4 : !apn.equals("ctnet") && !apn.equals("#777") ? 1 : 5;
            }
         } else {
            type = 1;
         }
      } else {
         // When the active network is not connected, any connected mobile network found in the
         // full list is classified instead. -1 is returned when there is none.
         NetworkInfo[] allInfo = manager.getAllNetworkInfo();
         if(allInfo != null) {
            int count = allInfo.length;
            for(int i = 0; i < count; ++i) {
               if(allInfo[i].getState() == NetworkInfo.State.CONNECTED && allInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                  String extraInfo = allInfo[i].getExtraInfo();
                  if(TextUtils.isEmpty(extraInfo)) {
                     return 1;
                  }

                  String apn = extraInfo.toLowerCase();
                  return apn.equals("cmwap") ? 0
                        : apn.equals("cmnet") ? 1
                        : apn.equals("3gwap") ? 7
                        : apn.equals("3gnet") ? 8
                        : apn.equals("uniwap") ? 2
                        : apn.equals("uninet") ? 3
                        : apn.equals("ctwap") ? 4 : !apn.equals("ctnet") && !apn.equals("#777") ? 1 : 5;
               }
            }

            return -1;
         }

         type = -1;
      }

      return type;
   }

   /**
    * Returns 40 lowercase hex characters of the SHA-1 digest of the UTF-8 bytes. Blank input or
    * any exception gives null. %02x on a byte prints its unsigned value, so byte -1 becomes "ff".
    */
   public static String sha1Hex(String text) {
      String hash = null;

      try {
         if(!isBlank(text)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(text.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < bytes.length; ++i) {
               builder.append(String.format("%02x", bytes[i]));
            }

            hash = builder.toString();
         }
      } catch (Exception e) {
      }

      return hash;
   }

   /**
    * Maps every row to a QReaderBookInfo, newest lastopentime first. An empty table or a failed
    * query gives null rather than an empty list, so callers must check for null. The cursor is
    * always closed in finally.
    */
   public static ArrayList queryBookList() {
      SQLiteDatabase database = QReaderApplication.database.getDatabase();
      Cursor cursor = null;
      ArrayList<QReaderBookInfo> books = null;

      try {
         cursor = database.query("book", null, null, null, null, null, "lastopentime desc");
         if(cursor != null && cursor.getCount() > 0) {
            books = new ArrayList<>();
            while(cursor.moveToNext()) {
               QReaderBookInfo info = new QReaderBookInfo();
               info.mId = cursor.getLong(cursor.getColumnIndex("_id"));
               info.mBookId = cursor.getString(cursor.getColumnIndex("bookid"));
               info.mBookName = cursor.getString(cursor.getColumnIndex("bookname"));
               info.mBookAuthor = cursor.getString(cursor.getColumnIndex("author"));
               info.mBookPublish = cursor.getString(cursor.getColumnIndex("bookpublish"));
               info.mBookDes = cursor.getString(cursor.getColumnIndex("describe"));
               info.mBookPath = cursor.getString(cursor.getColumnIndex("bookpath"));
               info.mCoverPath = cursor.getString(cursor.getColumnIndex("coverpath"));
               info.mCoverURL = cursor.getString(cursor.getColumnIndex("coverurl"));
               info.mChapURL = cursor.getString(cursor.getColumnIndex("chapurl"));
               info.mBookType = cursor.getInt(cursor.getColumnIndex("booktype"));
               info.mBookType2 = cursor.getString(cursor.getColumnIndex("booktype2"));
               info.mBookType3 = cursor.getString(cursor.getColumnIndex("booktype3"));
               info.mFileType = cursor.getInt(cursor.getColumnIndex("filetype"));
               info.mFinshFlag = cursor.getInt(cursor.getColumnIndex("finshflag"));
               info.mHasUpdate = cursor.getInt(cursor.getColumnIndex("hasupdate"));
               logDebug("demoTest", "bfBook.mHasUpdate:" + info.mHasUpdate);
               info.mLastOpenTime = cursor.getLong(cursor.getColumnIndex("lastopentime"));
               info.mAddTime = cursor.getLong(cursor.getColumnIndex("addtime"));
               info.mWords = cursor.getLong(cursor.getColumnIndex("words"));
               info.mChapIdlast = cursor.getInt(cursor.getColumnIndex("chapidlast"));
               info.mExtR1 = cursor.getString(cursor.getColumnIndex("exr1"));
               info.mExtR2 = cursor.getString(cursor.getColumnIndex("exr2"));
               info.mExtR3 = cursor.getString(cursor.getColumnIndex("exr3"));
               info.mExtR4 = cursor.getString(cursor.getColumnIndex("exr4"));
               info.mExtR5 = cursor.getString(cursor.getColumnIndex("exr5"));
               info.mExtR6 = cursor.getString(cursor.getColumnIndex("exr6"));
               books.add(info);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(cursor != null) {
            try {
               cursor.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      return books;
   }

   /**
    * Sends the TCAgent event "click_sex" with the label "test" and the chosen value. Failures are
    * only printed.
    */
   public static void reportSexClick(Context context, String sex) {
      try {
         HashMap params = new HashMap();
         params.put("sex", sex);
         logDebug("demoTest", "onSexClick sex:" + sex);
         TCAgent.onEvent(context, "click_sex", "test", params);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Synchronous commit to configPrefs, unlike setPrefInt, which writes to defaultPrefs.
    */
   public static void setSecondaryIntPref(String key, int value) {
      QReaderApplication.configPrefs.edit().putInt(key, value).commit();
   }

   /**
    * Synchronous boolean write to configPrefs, the store read by getSecondaryBoolPref.
    */
   public static void setSecondaryBoolPref(String key, boolean value) {
      QReaderApplication.configPrefs.edit().putBoolean(key, value).commit();
   }

   // returns null when any step of the encryption fails
   public static byte[] rsaEncrypt(String content, String publicKey) {
      byte[] encrypted = null;
      ByteArrayOutputStream output = null;

      try {
         // publicKey must be Base64 of an X.509 SubjectPublicKeyInfo. Any other form fails in
         // generatePublic, and the method returns null.
         byte[] keyBytes = Base64Codec.decode(publicKey);
         X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
         PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
         Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
         cipher.init(Cipher.ENCRYPT_MODE, key);
         byte[] bytes = content.getBytes("UTF-8");
         int blockSize = cipher.getBlockSize();
         output = new ByteArrayOutputStream();

         // Encrypts the UTF-8 bytes in chunks of getBlockSize bytes. Each chunk passes through its
         // own doFinal call and the cipher blocks are joined in order, so the output grows by one
         // modulus-sized block for each chunk.
         for(int offset = 0; offset < bytes.length; offset += blockSize) {
            output.write(cipher.doFinal(bytes, offset, bytes.length - offset < blockSize ? bytes.length - offset : blockSize));
         }

         encrypted = output.toByteArray();
      } catch (Exception e) {
      } finally {
         if(output != null) {
            try {
               output.close();
            } catch (IOException e) {
            }
         }
      }

      return encrypted;
   }

   /**
    * Defaults to 0 when setBgIndex has never run.
    */
   public static int getBgIndex() {
      return getSecondaryIntPref("hreader_bg_index", 0);
   }

   // little-endian length of the text followed by its gzip data, URL-safe Base64
   public static String encodeGzipWithLength(String text) {
      String encoded = "";

      try {
         // The prefix holds text.length(), the UTF-16 character count, not the UTF-8 byte count.
         // For "abc" the first four bytes are 03 00 00 00.
         byte[] lengthBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(text.length()).array();
         ByteArrayOutputStream output = new ByteArrayOutputStream(text.length());
         GZIPOutputStream gzip = new GZIPOutputStream(output);
         gzip.write(text.getBytes("UTF-8"));
         gzip.close();
         output.close();
         byte[] result = new byte[output.toByteArray().length + 4];
         System.arraycopy(lengthBytes, 0, result, 0, 4);
         System.arraycopy(output.toByteArray(), 0, result, 4, output.toByteArray().length);
         // Only URL_SAFE is set, so the platform encoder keeps "=" padding and inserts line
         // breaks. Failures return "".
         encoded = Base64.encodeToString(result, Base64.URL_SAFE);
      } catch (Exception e) {
      }

      return encoded;
   }

   public static String getPrefString(String key, String defaultValue) {
      return QReaderApplication.defaultPrefs.getString(key, defaultValue);
   }

   /**
    * Changes only the hasupdate column of the matching rows and logs the number of rows affected.
    */
   public static void updateHasUpdate(String bookId, int hasUpdate) {
      try {
         SQLiteDatabase database = QReaderApplication.database.getDatabase();
         ContentValues values = new ContentValues();
         values.put("hasupdate", Integer.valueOf(hasUpdate));
         long result = database.update("book", values, "bookid=?", new String[]{bookId});
         logDebug("demoTest", "updateHasUP result:" + result);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * True for any network classification other than -1, which covers Wi-Fi, mobile and other
    * connected types.
    */
   public static boolean isNetworkAvailable(Context context) {
      return getNetworkType(context) != -1;
   }

   /**
    * Reads the signing certificates of an installed package. An unknown package name gives null.
    */
   public static Signature[] getSignatures(Context context, String packageName) {
      Signature[] signatures;
      try {
         signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         signatures = null;
      }

      return signatures;
   }

   /**
    * Defaults to 0 when setTextColorIndex has never run.
    */
   public static int getTextColorIndex() {
      return getSecondaryIntPref("hreader_text_color_index", 0);
   }

   /**
    * Returns 0 when the package lookup fails for any reason.
    */
   public static int getVersionCode(Context context) {
      int versionCode = 0;

      try {
         versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return versionCode;
   }

   /**
    * Opens a view intent on a fixed custom scheme with the id appended. When no app handles the
    * scheme, the ActivityNotFoundException is caught and only printed.
    */
   public static void openQqChat(Context context, String qq) {
      String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;

      try {
         Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
         context.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns "" for blank text or on failure. Otherwise it returns gzip of the UTF-8 bytes in
    * standard Base64 with NO_WRAP, so the result is one line with no length prefix, unlike
    * encodeGzipWithLength.
    */
   public static String gzipBase64Encode(String text) {
      String encoded = "";
      if(!isBlank(text)) {
         try {
            ByteArrayInputStream input = new ByteArrayInputStream(text.getBytes("utf-8"));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(output);
            byte[] buffer = new byte[1024];

            while(true) {
               int read = input.read(buffer, 0, 1024);
               if(read == -1) {
                  break;
               }

               gzip.write(buffer, 0, read);
            }

            gzip.flush();
            gzip.close();
            byte[] compressed = output.toByteArray();
            output.flush();
            output.close();
            input.close();
            return new String(Base64.encode(compressed, Base64.NO_WRAP));
         } catch (Exception e) {
         }
      }

      return encoded;
   }

   /**
    * Synchronous commit of a string to defaultPrefs, read back by getPrefString.
    */
   public static void setPrefString(String key, String value) {
      QReaderApplication.defaultPrefs.edit().putString(key, value).commit();
   }

   /**
    * Defaults to 0. The key lives in configPrefs.
    */
   public static int getTopBottomColorIndex() {
      return getSecondaryIntPref("hreader_topandbottom_color_index", 0);
   }

   /**
    * Returns "" instead of null when the lookup throws.
    */
   public static String getVersionName(Context context) {
      try {
         return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return "";
   }

   /**
    * Computes the same value as sha1Hex: 40 lowercase hex characters, with null for blank input or
    * on error.
    */
   public static String sha1HexString(String text) {
      String hash = null;

      try {
         if(!isBlank(text)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(text.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < bytes.length; ++i) {
               builder.append(String.format("%02x", bytes[i]));
            }

            hash = builder.toString();
         }
      } catch (Exception e) {
      }

      return hash;
   }

   public static String buildBookOrderUrl(String bookId, String chapterId) {
      String path = "ucenter/bookstore/book_order.html?bookId=" + bookId + "&chapterId=" + chapterId;
      return getServerUrl() + path;
   }

   /**
    * Loads the app's generated R$styleable class by name and returns the public int[] field whose
    * name matches. The result is null when the class or field is missing.
    */
   public static int[] getStyleableArray(Context context, String name) {
      try {
         for(Field field : Class.forName(context.getPackageName() + ".R$styleable").getFields()) {
            if(field.getName().equals(name)) {
               return (int[])field.get(null);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   /**
    * Falls back to the dimen_18sp size in pixels for the current density.
    */
   public static int getFontSize() {
      return getSecondaryIntPref("hreader_font_size", getDimen18Sp());
   }

   /**
    * Width in pixels of the current display metrics, which follows the current orientation.
    */
   public static int getScreenWidth(Context context) {
      return context.getResources().getDisplayMetrics().widthPixels;
   }

   /**
    * Reads a declared static Integer field of R$styleable by name. Missing fields or type
    * mismatches give 0.
    */
   public static int getStyleableIntValue(Context context, String name) {
      int value;
      try {
         value = (Integer)Class.forName(context.getPackageName() + ".R$styleable").getDeclaredField(name).get(null);
      } catch (Exception e) {
         e.printStackTrace();
         value = 0;
      }

      return value;
   }

   /**
    * The key text is Base64-decoded into at least 24 bytes. ECB mode with PKCS5 padding means
    * equal plaintext blocks give equal ciphertext, and output length rounds up to whole 8-byte
    * blocks, so 5 bytes become 8 and 8 become 16. The result is Base64Codec text.
    */
   public static String desEncrypt(String content, String keyText) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      Key key = createDesKey(Base64Codec.decode(keyText));
      Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, key);
      byte[] bytes = content.getBytes("utf-8");
      return Base64Codec.encode(cipher.doFinal(bytes));
   }

   /**
    * Starts from a default map built from the status j.a returns for j.CANCELED.h, with an empty
    * result. A successful parse replaces the map completely. Any Throwable is sent to logError and
    * leaves the defaults.
    */
   public static Map parseResultStatus(String result) {
      j status = j.a(j.CANCELED.h);
      Map map = new HashMap<>();
      map.put("resultStatus", Integer.toString(status.h));
      map.put("memo", status.i);
      map.put("result", "");

      try {
         map = parseResultString(result);
      } catch (Throwable e) {
         logError("biz", "FormatResultEx", e);
      }

      return map;
   }

   /**
    * Splits on ";" and reads the key as the text before the first "={" and the value up to the
    * last "}". "resultStatus={1};memo={ok};result={}" gives resultStatus "1", memo "ok" and result
    * "". Values must not contain ";", and a segment without "={" throws.
    */
   private static Map parseResultString(String result) {
      String[] parts = result.split(";");
      HashMap map = new HashMap();
      int count = parts.length;

      for(int i = 0; i < count; ++i) {
         String part = parts[i];
         String key = part.substring(0, part.indexOf("={"));
         String prefix = key + "={";
         int start = part.indexOf(prefix);
         map.put(key, part.substring(prefix.length() + start, part.lastIndexOf("}")));
      }

      return map;
   }

   /**
    * Height in pixels of the current display metrics.
    */
   public static int getScreenHeight(Context context) {
      return context.getResources().getDisplayMetrics().heightPixels;
   }

   /**
    * Returns null for empty text, text that is not JSON, or JSON without a baseInfo object.
    * Profile fields come from baseInfo, while VIP, balance and extra keys come from the top level.
    * Missing keys take the listed defaults, such as age 18 and a gift amount of 200.
    */
   public static QReaderUserInfo parseUserInfo(String json) {
      QReaderUserInfo info = null;
      if(!TextUtils.isEmpty(json)) {
         try {
            JSONObject object = new JSONObject(json);
            JSONObject baseInfo = object.optJSONObject("baseInfo");
            if(baseInfo != null) {
               info = new QReaderUserInfo();
               info.mUserId = baseInfo.optString("userId", "");
               info.mStatus = baseInfo.optInt("status", 0);
               info.mUserName = baseInfo.optString("user_name", "");
               info.mUserPwd = baseInfo.optString("user_pwd", "");
               info.mHeadUrl = baseInfo.optString("header_url", "");
               info.mGender = baseInfo.optInt("gender", 0);
               info.mAge = baseInfo.optInt("age", 18);
               info.mPhone = baseInfo.optString("bindPhone", "");
               info.mEmail = baseInfo.optString("email", "");
               info.mQQ = baseInfo.optString("qq", "");
               info.mWChat = baseInfo.optString("wchat", "");
               info.mCreateTime = baseInfo.optString("createTime", "");
               info.mIsVIP = object.optInt("isOpenVip", 0);
               info.mUserLevel = object.optInt("isOld", 0);
               info.mVipExpireDate = object.optString("vipExpireTime", "");
               info.mVipRemainDate = object.optInt("vip_remaindate", 0);
               info.mIsLQJB = object.optInt("canReceiveVipGift", 0);
               info.mLQNum = object.optInt("vipGiftAmount", 200);
               info.mLastLQTime = object.optString("lastVipGiftReceiveTime", "");
               info.mGoldCoin1 = object.optInt("balance", 0);
               info.mGoldCoin2 = object.optInt("goldcoin2", 0);
               info.mKeyExR1 = object.optString("keyexr1", "");
               info.mKeyExR2 = object.optString("keyexr2", "");
               info.mKeyExR3 = object.optString("keyexr3", "");
               info.mKeyExR4 = object.optString("keyexr4", "");
               info.mKeyExR5 = object.optString("keyexr5", "");
               info.mKeyExR6 = object.optString("keyexr6", "");
            }
         } catch (Exception e) {
            e.printStackTrace();
            info = null;
         }
      }

      return info;
   }

   // appends the device parameters to server URLs that do not carry them yet
   public static String appendUrlParams(Context context, String url) {
      // A null URL becomes "". Only URLs under the server address get parameters. A URL that
      // already holds "&v02=" or "&v03=" after its first character is returned unchanged, so
      // calling the method twice does not add the parameters twice.
      if(url == null) {
         url = "";
      } else if(url.startsWith(getServerUrl()) && url.indexOf("&v02=") <= 0
            && url.indexOf("&v03=") <= 0) {
         String withParams;
         if(url.indexOf('?') >= 0) {
            withParams = url + "&" + buildUrlParams(context);
         } else {
            withParams = url + "?" + buildUrlParams(context);
         }

         logDebug("demoTest", "append urlParam:" + withParams);
         url = withParams;
      }

      return url;
   }

   /**
    * Reverses desEncrypt with the same key text. Content encrypted under a different key usually
    * fails with BadPaddingException, and the bytes are decoded as UTF-8.
    */
   public static String desDecrypt(String content, String keyText) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      Key key = createDesKey(Base64Codec.decode(keyText));
      Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, key);
      byte[] bytes = Base64Codec.decode(content);
      return new String(cipher.doFinal(bytes), "utf-8");
   }

   /**
    * Reads the flag that setNightMode writes.
    */
   public static boolean isNightMode() {
      return getSecondaryBoolPref("hreader_read_night_mode", false);
   }

   /**
    * getDimension returns pixels scaled for the current density, and the int cast truncates any
    * fraction. The same pattern repeats in every getDimen method below.
    */
   public static int getDimen12Dip() {
      int id = getResourceId(QReaderApplication.appContext, "dimen", "dimen_12dip");
      return (int)QReaderApplication.appContext.getResources().getDimension(id);
   }

   /**
    * Joins width and height with "*", for example "1080*1920", for the u11 parameter.
    */
   public static String getScreenSize(Context context) {
      return getScreenWidth(context) + "*" + getScreenHeight(context);
   }

   public static String getBookCoverUrl(String bookId) {
      String url = getServerUrl() + "pic/" + bookId + File.separator + bookId + ".jpg";
      logDebug("demoTest", "bookcoverURL:" + url);
      return url;
   }

   /**
    * Messages go to Log.e only when the app's debug flag is on or the qr_logfile_key preference is
    * true. The preference is read on each call.
    */
   public static void logDebug(String tag, String message) {
      if(QReaderApplication.isLogDebug()) {
         Log.e(tag, message);
      } else if(getPrefBoolean("qr_logfile_key", false)) {
         Log.e(tag, message);
      }
   }

   public static int getDimen20Dip() {
      int id = getResourceId(QReaderApplication.appContext, "dimen", "dimen_20dip");
      return (int)QReaderApplication.appContext.getResources().getDimension(id);
   }

   /**
    * Returns "" in three cases: the storage mode is SDCARD_MODE, there is no telephony service, or
    * the call throws, for instance without phone permission. A null id from the platform is passed
    * on as null.
    */
   public static String getImei(Context context) {
      String imei;
      if(ReaderPreferences.storageMode == ReaderPreferences.SDCARD_MODE) {
         imei = "";
      } else {
         try {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if(manager == null) {
               imei = "";
            } else {
               imei = manager.getDeviceId();
               logDebug("demoTest", "IMEI11------:" + imei);
               if(TextUtils.isEmpty(imei)) {
                  logDebug("demoTest", "IMEI22------:" + imei);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            imei = "";
         }
      }

      return imei;
   }

   /**
    * Absolute URLs starting with the listed prefixes are returned as given. Other non-empty values
    * are treated as paths under the server address. Null or "" is returned unchanged.
    */
   public static String getBookStoreJumpUrl(String url) {
      if(!TextUtils.isEmpty(url)) {
         if(url.startsWith("http") || url.startsWith("https") || url.startsWith("HTTP") || url.startsWith("HTTPS")) {
            return url;
         }

         url = getServerUrl() + url;
      }

      logDebug("demoTest", "getBookStoreJumpURL:" + url);
      return url;
   }

   public static int getDimen12Sp() {
      int id = getResourceId(QReaderApplication.appContext, "dimen", "dimen_12sp");
      return (int)QReaderApplication.appContext.getResources().getDimension(id);
   }

   /**
    * Reads only the first matching row. No match, or a query failure, gives null, and the cursor
    * is closed in every case.
    */
   public static QReaderBookInfo queryBookById(String bookId) {
      SQLiteDatabase database = QReaderApplication.database.getDatabase();
      Cursor cursor = null;
      QReaderBookInfo info = null;

      try {
         cursor = database.query("book", null, "bookid=?", new String[]{bookId}, null, null, null);
         if(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            info = new QReaderBookInfo();
            info.mId = cursor.getLong(cursor.getColumnIndex("_id"));
            info.mBookId = cursor.getString(cursor.getColumnIndex("bookid"));
            info.mBookName = cursor.getString(cursor.getColumnIndex("bookname"));
            info.mBookAuthor = cursor.getString(cursor.getColumnIndex("author"));
            info.mBookPublish = cursor.getString(cursor.getColumnIndex("bookpublish"));
            info.mBookDes = cursor.getString(cursor.getColumnIndex("describe"));
            info.mBookPath = cursor.getString(cursor.getColumnIndex("bookpath"));
            info.mCoverPath = cursor.getString(cursor.getColumnIndex("coverpath"));
            info.mCoverURL = cursor.getString(cursor.getColumnIndex("coverurl"));
            info.mChapURL = cursor.getString(cursor.getColumnIndex("chapurl"));
            info.mBookType = cursor.getInt(cursor.getColumnIndex("booktype"));
            info.mBookType2 = cursor.getString(cursor.getColumnIndex("booktype2"));
            info.mBookType3 = cursor.getString(cursor.getColumnIndex("booktype3"));
            info.mFileType = cursor.getInt(cursor.getColumnIndex("filetype"));
            info.mFinshFlag = cursor.getInt(cursor.getColumnIndex("finshflag"));
            info.mHasUpdate = cursor.getInt(cursor.getColumnIndex("hasupdate"));
            info.mLastOpenTime = cursor.getLong(cursor.getColumnIndex("lastopentime"));
            info.mAddTime = cursor.getLong(cursor.getColumnIndex("addtime"));
            info.mWords = cursor.getLong(cursor.getColumnIndex("words"));
            info.mChapIdlast = cursor.getInt(cursor.getColumnIndex("chapidlast"));
            info.mExtR1 = cursor.getString(cursor.getColumnIndex("exr1"));
            info.mExtR2 = cursor.getString(cursor.getColumnIndex("exr2"));
            info.mExtR3 = cursor.getString(cursor.getColumnIndex("exr3"));
            info.mExtR4 = cursor.getString(cursor.getColumnIndex("exr4"));
            info.mExtR5 = cursor.getString(cursor.getColumnIndex("exr5"));
            info.mExtR6 = cursor.getString(cursor.getColumnIndex("exr6"));
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(cursor != null) {
            try {
               cursor.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      return info;
   }

   /**
    * The subscriber id is trimmed. A null id, no telephony service, or an exception gives "".
    */
   public static String getImsi(Context context) {
      String imsi;
      try {
         TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
         if(manager == null) {
            imsi = "";
         } else {
            String subscriberId = manager.getSubscriberId();
            imsi = subscriberId == null ? "" : subscriberId.trim();
         }
      } catch (Exception e) {
         e.printStackTrace();
         imsi = "";
      }

      return imsi;
   }

   public static int getDimen14Sp() {
      int id = getResourceId(QReaderApplication.appContext, "dimen", "dimen_14sp");
      return (int)QReaderApplication.appContext.getResources().getDimension(id);
   }

   /**
    * The SIM serial is trimmed. Null, no telephony service, or a failure gives "", so the u04
    * value never contains "null".
    */
   public static String getSimSerial(Context context) {
      String serial;
      try {
         TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
         if(manager == null) {
            serial = "";
         } else {
            String simSerialNumber = manager.getSimSerialNumber();
            serial = simSerialNumber == null ? "" : simSerialNumber.trim();
         }
      } catch (Exception e) {
         e.printStackTrace();
         serial = "";
      }

      return serial;
   }

   /**
    * Removes every row with this bookid, including duplicates left by repeated insertBook calls,
    * and logs the number of rows removed.
    */
   public static void deleteBookById(String bookId) {
      try {
         long result = QReaderApplication.database.getDatabase().delete("book", "bookid=?", new String[]{bookId});
         logDebug("demoTest", "delete booktable bybookid result:" + result);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static int getDimen16Sp() {
      int id = getResourceId(QReaderApplication.appContext, "dimen", "dimen_16sp");
      return (int)QReaderApplication.appContext.getResources().getDimension(id);
   }

   /**
    * A null number, or one beginning with "0000", becomes "", so placeholder numbers are not
    * reported in u03.
    */
   public static String getPhoneNumber(Context context) {
      String number;
      try {
         TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
         if(manager == null) {
            number = "";
         } else {
            number = manager.getLine1Number();
            if(number == null) {
               number = "";
            }

            if(!TextUtils.isEmpty(number) && number.startsWith("0000")) {
               number = "";
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         number = "";
      }

      return number;
   }

   /**
    * Writes the current epoch milliseconds, which is the order queryBookList sorts by.
    */
   public static void updateLastOpenTime(String bookId) {
      try {
         SQLiteDatabase database = QReaderApplication.database.getDatabase();
         ContentValues values = new ContentValues();
         values.put("lastopentime", Long.valueOf(System.currentTimeMillis()));
         long result = database.update("book", values, "bookid=?", new String[]{bookId});
         logDebug("demoTest", "update booktable LU result:" + result);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static int getDimen18Sp() {
      int id = getResourceId(QReaderApplication.appContext, "dimen", "dimen_18sp");
      return (int)QReaderApplication.appContext.getResources().getDimension(id);
   }

   /**
    * Returns null when the "chapterinfo" array is missing or empty. Absent keys in an entry
    * default to id 1, words 0, price 0, is_vip 1 and title "". An entry that is not an object
    * throws, is caught, and turns the whole result into null.
    */
   public static QReaderChapListInfo parseChapterList(String json) {
      QReaderChapListInfo info = null;
      if(!TextUtils.isEmpty(json)) {
         try {
            JSONArray array = new JSONObject(json).optJSONArray("chapterinfo");
            if(array != null && array.length() != 0) {
               info = new QReaderChapListInfo();
               ArrayList chapters = new ArrayList();
               for(int i = 0; i < array.length(); ++i) {
                  JSONObject object = array.optJSONObject(i);
                  int chapId = object.optInt("id", 1);
                  int words = object.optInt("words", 0);
                  int price = object.optInt("price", 0);
                  int isVip = object.optInt("is_vip", 1);
                  String title = object.optString("title", "");
                  QReaderChapInfo chapter = new QReaderChapInfo();
                  chapter.setChapId(chapId);
                  chapter.setWords(words);
                  chapter.setPrice(price);
                  chapter.setChapName(title);
                  chapter.setIsVIP(isVip);
                  chapters.add(chapter);
               }

               info.setChapterinfos(chapters);
            }
         } catch (Exception e) {
            e.printStackTrace();
            info = null;
         }
      }

      return info;
   }

   /**
    * Looks up the "android_id" key through Settings.System. Null or the text "null" becomes "",
    * and the value is logged.
    */
   public static String getAndroidId(Context context) {
      String androidId = "";

      try {
         androidId = Settings.System.getString(context.getContentResolver(), "android_id");
         if("null".equalsIgnoreCase(androidId)) {
            androidId = "";
         }

         if(androidId == null) {
            androidId = "";
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      logDebug("demoTest", "ANDROID_ID:" + androidId);
      return androidId;
   }

   public static int getDimen20Sp() {
      int id = getResourceId(QReaderApplication.appContext, "dimen", "dimen_20sp");
      return (int)QReaderApplication.appContext.getResources().getDimension(id);
   }

   /**
    * Reads the hreader_appid string resource. A missing resource throws inside the try and leaves
    * "".
    */
   public static String getAppId(Context context) {
      String appId = "";

      try {
         appId = context.getString(getResourceId(context, "string", "hreader_appid"));
      } catch (Exception e) {
         e.printStackTrace();
      }

      logDebug("demoTest", "appid:" + appId);
      return appId;
   }

   // the book server's address ("http://host:port/"): every server url is built from this setting
   public static String getServerUrl() {
      return getStringSetting("hreader_server_url");
   }

   // the 3DES key (Base64 of 24 bytes) of the parameters and replies, a setting shared with the server
   public static String getDesKey() {
      return getStringSetting("hreader_des_key");
   }

   // the name of the form field that carries the encrypted parameters, shared with the server
   public static String getParamName() {
      return getStringSetting("hreader_param_name");
   }

   /**
    * Unlike getAppId, this does not catch anything. A missing setting makes getString throw to the
    * caller, and postParams catches that.
    */
   private static String getStringSetting(String name) {
      Context context = QReaderApplication.appContext;
      return context.getString(getResourceId(context, "string", name));
   }

   // posts the encrypted parameters to a server api; the reply is {"status":0,"msg":"...","res":"<3DES text>"}
   public static JSONObject postParams(Context context, String api, String params) {
      // Fails as a whole in four cases, returning null: encryption fails, the network is down, the
      // body is empty, or the body is not JSON. Pass the result to getReplyRes to get the plain
      // reply.
      try {
         HashMap paramsMap = new HashMap();
         paramsMap.put(getParamName(), desEncrypt(params, getDesKey()));
         String res = httpPost(context, getServerUrl() + api, paramsMap);
         return TextUtils.isEmpty(res) ? null : new JSONObject(res);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   // the decrypted "res" of a reply whose status is 0, else null
   public static String getReplyRes(JSONObject reply) {
      try {
         // A missing status reads as -1, so such replies give null, as do an empty res or a failed
         // decryption.
         if(reply != null && reply.optInt("status", -1) == 0 && !TextUtils.isEmpty(reply.optString("res", ""))) {
            return desDecrypt(reply.optString("res", ""), getDesKey());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   /**
    * Deletes only a regular file. Directories and empty paths are left alone, and errors are
    * printed.
    */
   public static void deleteFile(String path) {
      try {
         if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if(file.isFile() && file.exists()) {
               file.delete();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static int getDimen24Sp() {
      int id = getResourceId(QReaderApplication.appContext, "dimen", "dimen_24sp");
      return (int)QReaderApplication.appContext.getResources().getDimension(id);
   }

   /**
    * Reads the hreader_channelid string resource, or "" when it is missing.
    */
   public static String getChannelIdFromRes(Context context) {
      String channelId = "";

      try {
         channelId = context.getString(getResourceId(context, "string", "hreader_channelid"));
      } catch (Exception e) {
         e.printStackTrace();
      }

      logDebug("demoTest", "channelid:" + channelId);
      return channelId;
   }

   /**
    * Creates the directory and any missing parents. The mkdirs result is not checked, so a failure
    * passes silently.
    */
   public static void ensureDir(String path) {
      File dir = new File(path);
      if(!dir.exists()) {
         dir.mkdirs();
      }
   }

   public static int getDimen40Sp() {
      int id = getResourceId(QReaderApplication.appContext, "dimen", "dimen_40sp");
      return (int)QReaderApplication.appContext.getResources().getDimension(id);
   }

   /**
    * Reads the hreader_kfphone string resource, with "" when it is missing.
    */
   public static String getKfPhone(Context context) {
      String kfPhone = "";

      try {
         kfPhone = context.getString(getResourceId(context, "string", "hreader_kfphone"));
      } catch (Exception e) {
         e.printStackTrace();
      }

      logDebug("demoTest", "kfPhoneId:" + kfPhone);
      return kfPhone;
   }

   /**
    * True only for an existing path that is not a directory. Empty or null input gives false.
    */
   public static boolean isExistingFile(String path) {
      boolean exists = false;
      if(!TextUtils.isEmpty(path)) {
         File file = new File(path);
         if(!file.isDirectory() && file.exists()) {
            exists = true;
         }
      }

      return exists;
   }

   /**
    * Same pixel conversion as the other getDimen methods, for the dimen_54sp resource.
    */
   public static int getDimen54Sp() {
      int id = getResourceId(QReaderApplication.appContext, "dimen", "dimen_54sp");
      return (int)QReaderApplication.appContext.getResources().getDimension(id);
   }

   // 1, 2 or 3 by the operator code of a ready SIM, -1 otherwise
   public static int getSimOperatorType(Context context) {
      int type = -1;

      try {
         TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
         if(manager != null) {
            // Only a SIM in the READY state is classified. Any other SIM state leaves -1.
            if(manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
               String simOperator = manager.getSimOperator();
               String simSerialNumber = manager.getSimSerialNumber();
               String serialPrefix = simSerialNumber != null && simSerialNumber.trim().length() > 0
                     ? simSerialNumber.substring(0, 6) : simSerialNumber;
               // The first group is checked first, and its serial-prefix test can give 1 even when
               // the operator code belongs to one of the later groups.
               if("46000".equals(simOperator) || "46002".equals(simOperator) || "46007".equals(simOperator)
                     || "898600".equals(serialPrefix)) {
                  return 1;
               }

               if("46001".equals(simOperator) || "46006".equals(simOperator)) {
                  return 2;
               }

               if("46003".equals(simOperator) || "46005".equals(simOperator) || "46011".equals(simOperator)) {
                  return 3;
               }
            }

            type = -1;
         }
      } catch (Exception e) {
         e.printStackTrace();
         type = -1;
      }

      return type;
   }

   /**
    * Returns 32 lowercase hex characters of MD5. A null text gives "". getBytes() uses the
    * platform default charset, unlike the SHA-1 helpers, which hash UTF-8.
    */
   public static String md5Hex(String text) {
      String hash;
      if(text == null) {
         hash = "";
      } else {
         hash = "";
         MessageDigest digest;
         try {
            digest = MessageDigest.getInstance("MD5");
         } catch (NoSuchAlgorithmException e) {
            return hash;
         }

         digest.update(text.getBytes());
         byte[] bytes = digest.digest();
         StringBuffer buffer = new StringBuffer();
         for(int i = 0; i < bytes.length; ++i) {
            buffer.append(String.format("%02x", bytes[i]));
         }

         hash = buffer.toString();
      }

      return hash;
   }

   /**
    * Builds the full report query without a leading "&" or "?", starting with "v01=". Only the
    * values whose getters encode are escaped. App id, user id and uuid go in raw, and v06 is "0"
    * here but "" in fillReportParams.
    */
   public static String buildParamQuery(Context context) {
      String channel = "&F=" + getChannelId();
      String appId = "&v02=" + ReaderPreferences.getAppId(context);
      String userId = "&v03=" + ReaderPreferences.getUserId();
      String uuid = "&v07=" + ReaderPreferences.getUuid();
      String channelId = "&v08=" + ReaderPreferences.getChannelId(context);
      String packageName = "&a06=" + context.getPackageName();
      String versionCode = "&a07=" + getVersionCode(context);
      String versionName = "&a08=" + getVersionName(context);
      String imei = "&u01=" + getImei(context);
      String imsi = "&u02=" + getImsi(context);
      String phoneNumber = "&u03=" + getPhoneNumber(context);
      String simSerial = "&u04=" + getSimSerial(context);
      String networkType = "&u05=" + getNetworkType(context);
      String operatorType = "&u06=" + getSimOperatorType(context);
      String model = "&u07=" + getDeviceModel();
      String osVersion = "&u08=" + getOsVersion();
      String brand = "&u09=" + getDeviceBrand();
      String manufacturer = "&u10=" + getDeviceManufacturer();
      String screenSize = "&u11=" + getScreenSize(context);
      String centerSms = "&u12=" + getCenterSmsInfo();
      String sdkVersion = "&u13=" + getSdkVersion();
      String board = "&u14=" + getBoardName();
      String mac = "&u16=" + getMacAddress();
      String serialNo = "&u19=" + getSerialNo();
      String emptyU20 = "&u20=";
      String androidId = "&u21=" + getAndroidId(context);
      String latitude = "&u28=" + ReaderPreferences.getLatitude();
      String longitude = "&u29=" + ReaderPreferences.getLongitude();
      StringBuilder builder = new StringBuilder();
      builder.append("v01=").append("&platId=1").append(channel).append(appId).append(userId);
      builder.append("&v06=0").append(uuid).append(channelId);
      builder.append("&v09=").append("&v11=").append("&a01=0").append("&a02=0").append("&a03=31780").append("&a04=xsbd01").append("&a05=1").append(packageName).append(versionCode).append(versionName);
      builder.append(imei).append(imsi).append(phoneNumber).append(simSerial).append(networkType).append(operatorType);
      builder.append(model).append(osVersion).append(brand).append(manufacturer).append(screenSize).append(centerSms).append(sdkVersion).append(board).append(mac).append(serialNo).append(emptyU20).append(androidId).append(latitude).append(longitude);
      return builder.toString();
   }

   /**
    * Same layout as getBookChapterInfoPath, but under the tmp directory instead of the books
    * directory.
    */
   public static String getTmpChapterInfoPath(String bookId) {
      return getTmpDir() + bookId + File.separator + "chapterInfo.json";
   }

   /**
    * Creates the app's fixed folders under external storage. mkdirs also creates parents, so the
    * order only matters for readability, and existing folders are left as they are.
    */
   public static void createAppDirs() {
      File storage = Environment.getExternalStorageDirectory();
      ensureDir(storage + "/xsbdreader/");
      ensureDir(getBooksDir());
      ensureDir(getCoverDir());
      ensureDir(getTmpDir());
      ensureDir(Environment.getExternalStorageDirectory() + "/xsbdreader/updatepackage/");
      ensureDir(Environment.getExternalStorageDirectory() + "/xsbdreader/updatepackage/temp/");
      ensureDir(getFontDir());
   }

   /**
    * Builds a shorter query than buildParamQuery and adds p=1. It begins with "v02=", and the app
    * id and user id are URL-encoded. appendUrlParams joins it to server URLs.
    */
   public static String buildUrlParams(Context context) {
      StringBuilder builder = new StringBuilder();

      try {
         builder.append("v02=" + URLEncoder.encode(ReaderPreferences.getAppId(context), "utf-8"));
         builder.append("&v03=" + URLEncoder.encode(ReaderPreferences.getUserId(), "utf-8"));
         builder.append("&u09=" + getDeviceBrand());
         builder.append("&u10=" + getDeviceManufacturer());
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      builder.append("&v01=").append("&platId=1").append("&F=" + getChannelId());
      builder.append("&v07=" + ReaderPreferences.getUuid());
      builder.append("&v08=" + ReaderPreferences.getChannelId(context));
      builder.append("&a06=" + context.getPackageName());
      builder.append("&a07=" + getVersionCode(context));
      builder.append("&u01=" + getImei(context));
      builder.append("&u02=" + getImsi(context));
      builder.append("&u04=" + getSimSerial(context));
      builder.append("&u05=" + getNetworkType(context));
      builder.append("&u06=" + getSimOperatorType(context));
      builder.append("&u13=" + getSdkVersion());
      builder.append("&p=1");
      builder.append("&u28=" + ReaderPreferences.getLatitude());
      builder.append("&u29=" + ReaderPreferences.getLongitude());
      return builder.toString();
   }

   /**
    * Returns the chapter-list file path inside the book's folder, for example
    * ".../books/42/chapterInfo.json".
    */
   public static String getBookChapterInfoPath(String bookId) {
      return getBooksDir() + bookId + File.separator + "chapterInfo.json";
   }

   /**
    * True only when external storage is mounted for reading and writing.
    */
   public static boolean isExternalStorageMounted() {
      return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
   }

   // hidden file path on external storage derived from the package name and its signing certificate;
   // the hidden directory holding it is created
   public static String getHashedDataPath() {
      Context context = QReaderApplication.appContext;
      String packageName = context.getApplicationContext().getPackageName();
      Signature[] signatures = getSignatures(context, packageName);
      String algorithm = "SHA1";
      String signatureDigest = null;

      // The algorithm check always matches, so only the first signature is hashed before the loop
      // breaks.
      for(Signature signature : signatures) {
         if("SHA1".equals(algorithm)) {
            signatureDigest = getSignatureDigest(signature, "SHA1");
            break;
         }
      }

      // The directory name is "." plus the first 16 characters, upper-cased, of the Base64 of the
      // package name's MD5 hex. The file name uses the same method on the package name joined with
      // the signature digest. Only the parent directory is created here.
      String parentDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + Base64Codec.encode(md5Hex(packageName).getBytes()).substring(0, 16).toUpperCase();
      String path = parentDir + "/." + Base64Codec.encode(md5Hex(packageName + signatureDigest).getBytes()).substring(0, 16).toUpperCase();
      File dir = new File(parentDir);
      if(!dir.exists()) {
         dir.mkdirs();
      }

      return path;
   }

   public static String getBookDir(String bookId) {
      return getBooksDir() + bookId + File.separator;
   }

   /**
    * Scans the installed packages for one fixed package name. The result is true only when that
    * package is present and getWeixinVersion reports at least 520.
    */
   public static boolean isWeixinInstalled(Context context) {
      boolean installed = false;
      List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
      if(installedPackages != null) {
         for(int i = 0; i < installedPackages.size(); ++i) {
            if(installedPackages.get(i).packageName.equals("com.tencent.mm")) {
               installed = true;
               break;
            }
         }
      }

      logDebug("demoTest", new StringBuilder("isInstallWeixin:").append(installed).toString());
      return installed && getWeixinVersion(context) >= 520;
   }

   /**
    * Returns the version code of the same fixed package, or 0 when it is not installed.
    */
   private static int getWeixinVersion(Context context) {
      int versionCode = 0;
      PackageManager packageManager = context.getPackageManager();

      try {
         versionCode = packageManager.getPackageInfo("com.tencent.mm", 16384).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }

      logDebug("demoTest", "wx versonCode:" + versionCode);
      return versionCode;
   }

   /**
    * Returns the path string of a folder under external storage, with a trailing slash.
    * createAppDirs does not create this folder.
    */
   public static String getHpayDir() {
      return Environment.getExternalStorageDirectory() + "/hpay100/";
   }

   /**
    * Returns the per-book folder under the tmp directory, ending with the separator.
    */
   public static String getTmpDir(String bookId) {
      return getTmpDir() + bookId + File.separator;
   }

   /**
    * Returns the books root with a trailing slash. getBookDir and getBookChapterInfoPath append
    * the book id to it.
    */
   public static String getBooksDir() {
      return Environment.getExternalStorageDirectory() + "/xsbdreader/books/";
   }

   /**
    * True when at least one character is not whitespace, so it matches isNotBlank for every input,
    * null included.
    */
   public static boolean hasNonWhitespace(String text) {
      int length;
      if(text != null && (length = text.length()) != 0) {
         for(int i = 0; i < length; ++i) {
            if(!Character.isWhitespace(text.charAt(i))) {
               return true;
            }
         }
      }

      return false;
   }

   public static String getCoverDir() {
      return Environment.getExternalStorageDirectory() + "/xsbdreader/cover/";
   }

   /**
    * Returns the tmp root with a trailing slash, used by both getTmpDir(bookId) and
    * getTmpChapterInfoPath.
    */
   public static String getTmpDir() {
      return Environment.getExternalStorageDirectory() + "/xsbdreader/tmp/";
   }

   /**
    * Calls the one-argument SystemProperties.get by reflection. Any failure is printed and gives
    * "".
    */
   private static String getSystemProp(String key) {
      String value;
      try {
         value = (String)Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
      } catch (Exception e) {
         e.printStackTrace();
         value = "";
      }

      return value;
   }

   /**
    * The value must be an Object[], so a primitive array such as int[] fails the cast. Each
    * element is converted by SerializerRegistry.toSerializable into a list of the same length and
    * order.
    */
   @Override
   public Object serialize(Object value) {
      Object[] values = (Object[])value;
      List list = new ArrayList();

      for(Object item : values) {
         list.add(com.alipay.userstore.SerializerRegistry.toSerializable(item));
      }

      return list;
   }

   @Override
   public Object deserialize(Object value, Type type) {
      Object result;
      if(!value.getClass().equals(JSONArray.class)) {
         result = null;
      } else {
         JSONArray array = (JSONArray)value;
         if(type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
         }

         Class componentType = ((Class)type).getComponentType();
         int length = array.length();
         result = Array.newInstance(componentType, length);

         for(int i = 0; i < length; ++i) {
            Array.set(result, i, com.alipay.userstore.DeserializerRegistry.convertObject(array.opt(i), componentType));
         }
      }

      return result;
   }

   @Override
   public boolean supports(Class type) {
      return type.isArray();
   }
}
