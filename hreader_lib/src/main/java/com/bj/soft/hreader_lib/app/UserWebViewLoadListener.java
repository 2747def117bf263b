/*
 * Maps load events from the mine web view onto the home activity. Errors show or hide the mine
 * network error layout, and progress events drive the mine progress bar. Each received title
 * recomputes isMineBackHandled from the web view's current URL.
 */
package com.bj.soft.hreader_lib.app;

import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bookstore.QReaderWebView;
import com.bj.soft.hreader_lib.bookstore.QReaderWebViewLoad;

final class UserWebViewLoadListener implements QReaderWebViewLoad {
    private QReaderHomeActivity activity;

    UserWebViewLoadListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void loadResult(QReaderWebView webView, int resultCode, Object data) {
        String url;
        switch (resultCode) {
            case EVENT_ON_ERROR:
                activity.mineNetErrorLayout.setVisibility(View.VISIBLE);
                break;
            case EVENT_ON_RECV_TITLE:
                // Reset first, so the flag is true only while the current URL passes one of the
                // two checks below.
                activity.isMineBackHandled = false;
                url = activity.mineWebView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    String lowerCaseUrl = url.toLowerCase();
                    // The marker is matched on the lower-cased URL anywhere except index 0. For
                    // example, "...?goBackBookshelf=1" sets the flag.
                    if (lowerCaseUrl.indexOf("gobackbookshelf") > 0) {
                        activity.isMineBackHandled = true;
                    } else if (url.startsWith(ReaderUtils.getServerUrl() + "ucenter/bookstore/user.html")) {
                        activity.isMineBackHandled = true;
                    }
                }
                break;
            case EVENT_ON_PROGRESS:
                if (data != null) {
                    int percent = (Integer) data;
                    // At 100 the bar is hidden but keeps its space. For a value such as 60, the
                    // bar is made visible if hidden and set to 60.
                    if (percent == 100) {
                        activity.mineProgressBar.setVisibility(View.INVISIBLE);
                    } else {
                        if (activity.mineProgressBar.getVisibility() == View.INVISIBLE) {
                            activity.mineProgressBar.setVisibility(View.VISIBLE);
                        }
                        activity.mineProgressBar.setProgress(percent);
                    }
                }
                break;
            case EVENT_ON_HIDE_ERROR:
                activity.mineNetErrorLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
