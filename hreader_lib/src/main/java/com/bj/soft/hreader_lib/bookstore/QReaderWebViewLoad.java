/*
 * Callback contract through which QReaderWebView reports page events; msg carries a title or URL
 * String, or an Integer progress or error code.
 */
package com.bj.soft.hreader_lib.bookstore;

public interface QReaderWebViewLoad {

    static final int EVENT_ON_ERROR = 0X00;
    static final int EVENT_ON_START = 0X01;
    static final int EVENT_ON_FINISH = 0X03;
    static final int EVENT_ON_RECV_TITLE = 0X04;
    static final int EVENT_ON_PROGRESS = 0X05;
    static final int EVENT_ON_HIDE_ERROR = 0X06;
    static final int EVENT_ON_LOAD_URL = 0X08;

    void loadResult(QReaderWebView webView, int event, Object msg);
}
