/*
 * Runs the reader's chapter network work on new background threads: the chapter list, a chapter's
 * pay status, a chapter's text, and read-ahead of nearby chapters. It also keeps each book's
 * last-read position in the book_lastread table. Each public download method passes a Runnable to
 * start, and the outcome comes back through runOnUiThread so that callbacks can touch views. A pay
 * status feeds getChapterUrl, and the decrypted URL it returns feeds fetchChapter; the read-ahead
 * path chains these steps itself using the application context. The class also acts as the Map
 * converter for the serializer registry.
 */
package com.bj.soft.hreader_lib.download;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.alipay.userstore.SerializerRegistry;
import com.alipay.userstore.ValueDeserializer;
import com.alipay.userstore.ValueSerializer;
import com.bj.soft.hreader_lib.app.QReaderApplication;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bean.QReaderBookLastRead;
import com.bj.soft.hreader_lib.bean.QReaderChapInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapListInfo;
import com.bj.soft.hreader_lib.bean.QReaderChapPayStatus;
import com.bj.soft.hreader_lib.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader_lib.net.HttpHelper;
import com.bj.soft.hreader_lib.reader.PurchaseResultHandler;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 章节下载：章节目录、章节支付状态、章节内容、预下载，以及最近阅读记录（book_lastread表）。
 * 请求都是加密参数的POST（ReaderUtils.postParams），回调在主线程执行。
 * 同时是JSON注册表里Map的序列化转换器。
 */
public class ChapterDownloader implements ValueDeserializer, ValueSerializer {

    /**
     * Reads the row for bookId. Any database error is printed and swallowed, so null means either
     * that no row exists or that the query failed.
     */
    public static QReaderBookLastRead getLastRead(String bookId) {
        QReaderBookLastRead lastRead = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = QReaderApplication.database.getDatabase();
            cursor = db.query("book_lastread", null, "book_id=?", new String[]{bookId}, null, null, null);
            // On a new cursor, moveToNext lands on the first row; any later matching rows are
            // ignored.
            if (cursor != null && cursor.moveToNext()) {
                lastRead = new QReaderBookLastRead();
                lastRead.mBookId = cursor.getInt(cursor.getColumnIndex("book_id"));
                lastRead.mChapId = cursor.getInt(cursor.getColumnIndex("chap_id"));
                lastRead.mLastOffSet = cursor.getInt(cursor.getColumnIndex("last_offset"));
                lastRead.mChapFileName = cursor.getString(cursor.getColumnIndex("chap_file_name"));
                lastRead.mChapName = cursor.getString(cursor.getColumnIndex("chap_name"));
                lastRead.mUpTime = cursor.getLong(cursor.getColumnIndex("up_time"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastRead;
    }

    /**
     * Upserts by book id: it updates first and inserts only when no row matched, so this path
     * never adds a second row for a book that already has one. up_time gets the current wall-clock
     * millis on every save.
     */
    public static void saveLastRead(String bookId, String chapterFilePath, String chapterName, int chapId, int lastOffset) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("chap_id", chapId);
        values.put("last_offset", lastOffset);
        values.put("chap_file_name", chapterFilePath);
        values.put("chap_name", chapterName);
        values.put("up_time", System.currentTimeMillis());
        SQLiteDatabase db = QReaderApplication.database.getDatabase();
        if (db.update("book_lastread", values, "book_id=?", new String[]{bookId}) == 0) {
            db.insert("book_lastread", null, values);
        }
    }

    /**
     * 下载章节目录 {"chapterinfo":[{"id":1,"title":"","words":0,"price":0,"is_vip":0},...]}，
     * 保存为书籍目录下的chapterInfo.json（toTmp时保存到tmp目录）
     */
    public static void downloadChapterList(final Activity activity, final QReaderBookInfo bookInfo, final boolean toTmp,
                                           final DownloadResultCallback callback) {
        start("thread_download_chaplist", new Runnable() {
            @Override
            public void run() {
                String bookId = bookInfo.mBookId;
                String res = ReaderUtils.getReplyRes(ReaderUtils.postParams(activity, "ucenter/api/chapter_list",
                        ReaderUtils.buildParamQuery(activity) + "&bookId=" + bookId));
                // The reply is parsed only as a check, and the raw text is what gets stored. A
                // reply that doesn't parse is therefore never written over a saved list.
                boolean isSuccess = ReaderUtils.parseChapterList(res) != null
                        && writeFile(toTmp ? ReaderUtils.getTmpChapterInfoPath(bookId)
                        : ReaderUtils.getBookChapterInfoPath(bookId), res);
                // The callback gets false when the reply fails to parse or when the file write
                // fails.
                deliver(activity, callback, isSuccess);
            }
        });
    }

    /**
     * 查询章节支付状态：status为0时res解密后是章节内容的下载地址 {"url":"..."}，否则msg说明原因
     */
    public static void downloadChapPayStatus(final Activity activity, final String bookId, final int chapId,
                                             final int isVip, final ChapPayStatusCallback callback) {
        start("thread_chap_pay_status", new Runnable() {
            @Override
            public void run() {
                // A null status (no reply) is still posted to the callback, so the caller can end
                // its progress UI either way.
                final QReaderChapPayStatus status = requestPayStatus(activity, bookId, chapId, isVip);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.result(status);
                    }
                });
            }
        });
    }

    public static void downloadChapByUrl(final Activity activity, final String bookId, final int chapId, final String url,
                                         final DownloadResultCallback callback) {
        start("thread_download_chap", new Runnable() {
            @Override
            public void run() {
                deliver(activity, callback, fetchChapter(activity, bookId, chapId, url));
            }
        });
    }

    /**
     * 预下载相邻章节：跳过不存在的章节号和已下载的章节，结束后从下载队列移除
     */
    public static void downloadChapsAdvance(final QReaderChapListInfo chapListInfo, final String bookId,
                                            final int[] chapIds, final int chapterCount) {
        start("thread_download_advance", new Runnable() {
            @Override
            public void run() {
                // No activity exists on this path, so the application context is used and no
                // callback is made.
                Context context = QReaderApplication.appContext;
                try {
                    for (int chapId : chapIds) {
                        // Ids outside 1..chapterCount are dropped before the list lookup. For
                        // example, with 30 chapters, ids 0 and 31 are skipped.
                        QReaderChapInfo chapInfo = chapId < 1 || chapId > chapterCount ? null
                                : chapListInfo.getByChapterId(chapId);
                        // A chapter whose .txt file already exists is not fetched again.
                        if (chapInfo == null
                                || ReaderUtils.isExistingFile(PurchaseResultHandler.chapterFilePath(bookId, "" + chapId))) {
                            continue;
                        }
                        // Unreadable chapters, or chapters whose request failed, yield an empty
                        // URL and are skipped. One miss doesn't end the loop.
                        String url = getChapterUrl(requestPayStatus(context, bookId, chapId, chapInfo.getIsVIP()));
                        if (!TextUtils.isEmpty(url)) {
                            fetchChapter(context, bookId, chapId, url);
                        }
                    }
                } finally {
                    // Runs in finally, so the read-ahead key is removed even when a request
                    // throws.
                    DownloadQueue.queue.remove(bookId + "_downloadChap_advance");
                }
            }
        });
    }

    /** 支付状态为0时解密出的下载地址，否则为空 */
    public static String getChapterUrl(QReaderChapPayStatus status) {
        // A status of -1 (missing from the reply), any other nonzero status, or an empty res all
        // return "" rather than null, so callers test the result with TextUtils.isEmpty.
        if (status == null || status.mStatus != 0 || TextUtils.isEmpty(status.mRes)) {
            return "";
        }
        try {
            // res is DES-decrypted with the reader's key, and then the URL is parsed out of it. A
            // decryption or parse exception also returns "".
            return QRBookStoreProtocol.parserChapDownloadURL(ReaderUtils.desDecrypt(status.mRes, ReaderUtils.getDesKey()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds a status from the chapter_pay reply. It returns null only when postParams returns no
     * reply.
     */
    private static QReaderChapPayStatus requestPayStatus(Context context, String bookId, int chapId, int isVip) {
        JSONObject reply = ReaderUtils.postParams(context, "ucenter/api/chapter_pay", ReaderUtils.buildParamQuery(context)
                + "&bookId=" + bookId + "&chapterId=" + chapId + "&isVip=" + isVip);
        if (reply == null) {
            return null;
        }
        QReaderChapPayStatus status = new QReaderChapPayStatus();
        // A reply without a status gets -1, which getChapterUrl treats as not readable.
        status.mStatus = reply.optInt("status", -1);
        status.mRes = reply.optString("res", "");
        status.msg = reply.optString("msg", "");
        // The request's own ids are copied into the status, so the callback knows which chapter it
        // belongs to.
        status.mBookId = bookId;
        status.mChapId = chapId;
        status.mIsVIP = isVip;
        return status;
    }

    /**
     * Writes to the same chapterFilePath that read-ahead checks for existence. Success means
     * fetchToFile returned non-null.
     */
    private static boolean fetchChapter(Context context, String bookId, int chapId, String url) {
        return HttpHelper.fetchToFile(context, PurchaseResultHandler.chapterFilePath(bookId, "" + chapId),
                ReaderUtils.getBookStoreJumpUrl(url), false) != null;
    }

    private static boolean writeFile(String path, String text) {
        try {
            File file = new File(path);
            // Creates the parent directory first, so the first write for a book doesn't fail on a
            // missing folder.
            ReaderUtils.ensureDir(file.getParent());
            FileOutputStream out = new FileOutputStream(file);
            // Writes the text as UTF-8 bytes. Any I/O error is printed and reported as false.
            out.write(text.getBytes("UTF-8"));
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts the outcome to the callback on the main thread, because the worker thread must not
     * call view code.
     */
    private static void deliver(Activity activity, final DownloadResultCallback callback, final boolean isSuccess) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.result(isSuccess);
            }
        });
    }

    /**
     * Each call creates a new, unpooled thread. The name identifies the task in thread dumps.
     */
    private static void start(String name, Runnable task) {
        Thread thread = new Thread(task);
        thread.setName(name);
        thread.start();
    }

    @Override
    public boolean supports(Class clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    @Override
    public Object serialize(Object javaBean) {
        // LinkedHashMap keeps the source map's iteration order in the output.
        Map map = new LinkedHashMap();
        for (Iterator it = ((Map) javaBean).entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            // Keys become strings through String.valueOf: Integer 3 becomes "3" and a null key
            // becomes "null". Each value goes through SerializerRegistry.toSerializable.
            map.put(String.valueOf(entry.getKey()), SerializerRegistry.toSerializable(entry.getValue()));
        }
        return map;
    }

    /** JSON对象转Map由MapConverter完成，这里不再转换 */
    @Override
    public Object deserialize(Object json, Type targetType) {
        return null;
    }
}
