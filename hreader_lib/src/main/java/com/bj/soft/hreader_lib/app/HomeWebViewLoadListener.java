/*
 * Maps load events from the find web view onto the home activity. Errors show or hide the network
 * error layout, and progress events drive the progress bar. Each received title recomputes
 * isFindBackHandled from the web view's current URL.
 */
package com.bj.soft.hreader_lib.app;

import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bookstore.QReaderWebView;
import com.bj.soft.hreader_lib.bookstore.QReaderWebViewLoad;

final class HomeWebViewLoadListener implements QReaderWebViewLoad {
    private QReaderHomeActivity activity;

    HomeWebViewLoadListener(QReaderHomeActivity activity) {
        this.activity = activity;
    }

    public final void loadResult(QReaderWebView webView, int resultCode, Object data) {
        String url;
        switch (resultCode) {
            case EVENT_ON_ERROR:
                activity.findNetErrorLayout.setVisibility(View.VISIBLE);
                break;
            case EVENT_ON_RECV_TITLE:
                // Reset first, so the flag is true only while the current URL passes one of the
                // two checks below.
                activity.isFindBackHandled = false;
                url = activity.findWebView.getUrl();
                ReaderUtils.logDebug("dalongTest", "webViewLoadResult url:" + url);
                if (!TextUtils.isEmpty(url)) {
                    String lowerCaseUrl = url.toLowerCase();
                    // Checked on the lower-cased URL with a result above 0, so the marker matches
                    // in any case but not at index 0. For example, a URL ending in
                    // "?goBackBookshelf=1" sets the flag.
                    if (lowerCaseUrl.indexOf("gobackbookshelf") > 0) {
                        activity.isFindBackHandled = true;
                    } else if (url.startsWith(ReaderUtils.getServerUrl() + "ucenter/bookstore/index.html")) {
                        activity.isFindBackHandled = true;
                    }
                }
                break;
            case EVENT_ON_PROGRESS:
                if (data != null) {
                    // Progress events are expected to carry an Integer; a null payload is skipped.
                    int progrss = (Integer) data;
                    // At 100 the bar is hidden but keeps its space. For a value such as 40, the
                    // bar is made visible if hidden and set to 40.
                    if (progrss == 100) {
                        activity.findProgressBar.setVisibility(View.INVISIBLE);
                    } else {
                        if (activity.findProgressBar.getVisibility() == View.INVISIBLE) {
                            activity.findProgressBar.setVisibility(View.VISIBLE);
                        }
                        activity.findProgressBar.setProgress(progrss);
                    }
                }
                break;
            case EVENT_ON_HIDE_ERROR:
                activity.findNetErrorLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
