package com.bj.soft.hreader_lib.app;

import android.text.TextUtils;
import android.view.View;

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
            case 0:
                activity.mineNetErrorLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                activity.isMineBackHandled = false;
                url = activity.mineWebView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    String lowerCaseUrl = url.toLowerCase();
                    if (lowerCaseUrl.indexOf("gobackbookshelf") > 0) {
                        activity.isMineBackHandled = true;
                    } else if (url.startsWith(com.alipay.sdk.app.statistic.ReaderUtils.getServerUrl() + "ucenter/bookstore/user.html")) {
                        activity.isMineBackHandled = true;
                    }
                }
                break;
            case 5:
                if (data != null) {
                    int percent = (Integer) data;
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
            case 6:
                activity.mineNetErrorLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
