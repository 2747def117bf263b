package com.bj.soft.hreader_lib.app;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.statistic.a;
import com.bj.soft.hreader_lib.bookstore.QRBookStoreProtocol;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

final class FindBookTask implements Runnable {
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
            String params = a.t(activity);
            a.j("readerTest", "findbook params:" + params);
            HashMap paramsMap = new HashMap();
            paramsMap.put("", a.h(params, ""));
            String res = a.b(activity, "http://203.0.113.6/ucenter/api/recommend", paramsMap);
            if (!TextUtils.isEmpty(res)) {
                JSONObject jsonObject = new JSONObject(res);
                int status = jsonObject.optInt("status", -1);
                String msg = jsonObject.optString("msg", "");
                a.j("readerTest", "status:" + status);
                a.j("readerTest", "msg:" + msg);
                if (status == 0) {
                    String find_res = jsonObject.optString("res", "");
                    a.j("readerTest", "findbook res:" + find_res);
                    if (!TextUtils.isEmpty(find_res)) {
                        String descryptStr = "";
                        try {
                            descryptStr = a.i(find_res, "");
                            a.j("readerTest", "findbook resdes:" + descryptStr);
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
            e.printStackTrace();
        }
        activity.runOnUiThread(new FindBookResultRunnable(this, books));
    }
}
