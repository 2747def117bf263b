/*
 * Background job that asks the server which shelf books have new chapters. It packs each book's id
 * and last chapter id into one parameter, appends that to the ReaderUtils.buildParamQuery output,
 * encrypts the whole query with ReaderUtils.desEncrypt and posts it to the chapter_chk endpoint. A
 * reply with status 0 carries an encrypted res field. That field is decrypted, parsed by
 * BookUpdateHelper.parseCheckUpInfo and written back per book through ReaderUtils.updateHasUpdate.
 * The listener is called on the UI thread afterwards, also when the request or the parsing fails.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bean.QReaderBookInfo;
import com.bj.soft.hreader_lib.bean.QReaderCheckUpInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

final class CheckUpdateTask implements Runnable {

    /**
     * Read by CheckUpdateResultRunnable; null means nobody is notified.
     */
    final OnCompleteListener callback;

    /**
     * QReaderBookInfo items; BookUpdateHelper.checkUpdates starts this task only with a non-empty
     * list.
     */
    private ArrayList books;
    private Activity activity;

    CheckUpdateTask(ArrayList books, Activity activity, OnCompleteListener listener) {
        this.books = books;
        this.activity = activity;
        callback = listener;
    }

    @Override
    public final void run() {
        try {
            StringBuilder builder = new StringBuilder();
            Iterator i = books.iterator();
            String chkChapterInfo = "";
            while (i.hasNext()) {
                QReaderBookInfo book = (QReaderBookInfo)i.next();
                String bookId = book.mBookId;
                int lastChapId = book.mChapIdlast;
                ReaderUtils.logDebug("readerTest", "bookid:" + bookId + "--lastChapId:" + lastChapId);
                // Builds id:chapter pairs, each ended by a semicolon; for example, books a
                // (chapter 12) and b (chapter 5) give a:12;b:5;.
                chkChapterInfo = chkChapterInfo + bookId + ":" + lastChapId + ";";
            }
            ReaderUtils.logDebug("readerTest", "chkChapterInfo:" + chkChapterInfo);
            // The parameter starts with & so it can be concatenated directly after the base query
            // string.
            builder.append("&chkChapterInfo=" + chkChapterInfo);
            String params = ReaderUtils.buildParamQuery(activity);
            params += builder.toString();
            ReaderUtils.logDebug("readerTest", "params:" + params);
            HashMap paramsMap = new HashMap();
            // Only the encrypted form of the query is sent, under the parameter name from
            // ReaderUtils.getParamName.
            paramsMap.put(ReaderUtils.getParamName(), ReaderUtils.desEncrypt(params, ReaderUtils.getDesKey()));
            String res = ReaderUtils.httpPost(activity, ReaderUtils.getServerUrl() + "ucenter/api/chapter_chk", paramsMap);
            if (!TextUtils.isEmpty(res)) {
                JSONObject jsonObject = new JSONObject(res);
                // A missing status reads as -1, so only an explicit 0 counts as success; msg is
                // only logged.
                int status = jsonObject.optInt("status", -1);
                String msg = jsonObject.optString("msg", "");
                ReaderUtils.logDebug("readerTest", "status:" + status);
                ReaderUtils.logDebug("readerTest", "msg:" + msg);
                if (status == 0) {
                    String chk_res = jsonObject.optString("res", "");
                    ReaderUtils.logDebug("readerTest", "res:" + chk_res);
                    if (!TextUtils.isEmpty(chk_res)) {
                        String chk_res_des = "";
                        // A decryption failure is caught here and treated like an empty result, so
                        // no book is updated but the callback still runs.
                        try {
                            chk_res_des = ReaderUtils.desDecrypt(chk_res, ReaderUtils.getDesKey());
                            ReaderUtils.logDebug("readerTest", "resdes:" + chk_res_des);
                        } catch (Exception e) {
                            e.printStackTrace();
                            chk_res_des = "";
                        }
                        if (!TextUtils.isEmpty(chk_res_des)) {
                            ArrayList checkUpInfos = BookUpdateHelper.parseCheckUpInfo(chk_res_des);
                            if (checkUpInfos != null && checkUpInfos.size() > 0) {
                                Iterator ite = checkUpInfos.iterator();
                                while (ite.hasNext()) {
                                    QReaderCheckUpInfo checkUpInfo = (QReaderCheckUpInfo)ite.next();
                                    String bookId = checkUpInfo.getBookId();
                                    int hasUpdate = checkUpInfo.getHasUpdate();
                                    // Each returned count is handed to ReaderUtils.updateHasUpdate
                                    // for its book; books absent from the reply are not touched
                                    // here.
                                    ReaderUtils.updateHasUpdate(bookId, hasUpdate);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown above ends up here and skips the remaining updates, but
            // execution still falls through to the UI callback.
            e.printStackTrace();
        }
        activity.runOnUiThread(new CheckUpdateResultRunnable(this));
    }
}
