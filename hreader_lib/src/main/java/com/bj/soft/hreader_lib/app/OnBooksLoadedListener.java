/*
 * Callback receiving a loaded book list, which the shown tasks may pass as null.
 */
package com.bj.soft.hreader_lib.app;

import java.util.ArrayList;

/**
 * 用于接受书籍信息加载完成的回调接口
 *
 */
public interface OnBooksLoadedListener {
    void onBooksLoaded(ArrayList books);
}
