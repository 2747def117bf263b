/*
 * Receives the pay-status result for one chapter request; a null status means the request failed.
 */
package com.bj.soft.hreader_lib.download;

import com.bj.soft.hreader_lib.bean.QReaderChapPayStatus;

/**
 * 章节支付状态的回调（在主线程调用）；请求失败时status为null
 */
public interface ChapPayStatusCallback {
    void result(QReaderChapPayStatus status);
}
