/*
 * Background job that fetches recommended books. It encrypts the base query from
 * ReaderUtils.buildParamQuery, posts it to the recommend endpoint, and on status 0 decrypts the
 * res field and parses it with QRBookStoreProtocol.parserJson2FindBookInfos. The result goes to
 * the listener on the UI thread through FindBookResultRunnable. It stays null whenever the
 * request, the status check, the decryption or the parsing fails, so listeners must treat null as
 * no recommendations.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bookstore.QRBookStoreProtocol;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

final class FindBookTask implements Runnable {
    /**
     * Read by FindBookResultRunnable; may be null.
     */
    final OnBooksLoadedListener callback;

    private Activity activity;

    FindBookTask(Activity act, OnBooksLoadedListener listener) {
        activity = act;
        callback = listener;
    }

    @Override
    public final void run() {
        ArrayList books = null;
        try {
            String params = ReaderUtils.buildParamQuery(activity);
            ReaderUtils.logDebug("readerTest", "findbook params:" + params);
            HashMap paramsMap = new HashMap();
            // Unlike the update check, no extra parameters are added here; the encrypted base
            // query is the only field sent.
            paramsMap.put(ReaderUtils.getParamName(), ReaderUtils.desEncrypt(params, ReaderUtils.getDesKey()));
            String res = ReaderUtils.httpPost(activity, ReaderUtils.getServerUrl() + "ucenter/api/recommend", paramsMap);
            if (!TextUtils.isEmpty(res)) {
                JSONObject jsonObject = new JSONObject(res);
                // A missing status reads as -1 and fails the check.
                int status = jsonObject.optInt("status", -1);
                String msg = jsonObject.optString("msg", "");
                ReaderUtils.logDebug("readerTest", "status:" + status);
                ReaderUtils.logDebug("readerTest", "msg:" + msg);
                if (status == 0) {
                    String find_res = jsonObject.optString("res", "");
                    ReaderUtils.logDebug("readerTest", "findbook res:" + find_res);
                    if (!TextUtils.isEmpty(find_res)) {
                        String descryptStr = "";
                        // A decryption error is caught locally and leaves books null.
                        try {
                            descryptStr = ReaderUtils.desDecrypt(find_res, ReaderUtils.getDesKey());
                            ReaderUtils.logDebug("readerTest", "findbook resdes:" + descryptStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            descryptStr = "";
                        }
                        if (!TextUtils.isEmpty(descryptStr)) {
                            books = QRBookStoreProtocol.parserJson2FindBookInfos(descryptStr);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from the request or from JSON parsing leave books null; the callback is
            // still posted below.
            e.printStackTrace();
        }
        activity.runOnUiThread(new FindBookResultRunnable(this, books));
    }
}
