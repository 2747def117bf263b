package com.velroren.reader.network.handler;

import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.ToastUtils;

import io.reactivex.functions.BiConsumer;

/** A screen's request failed: its loading dialog closes and the error's message is shown. */
public class ActivityErrorHandler<V, T extends Throwable> implements BiConsumer<V, Throwable> {
    @Override
    public void accept(V view, Throwable error) throws Exception {
        LogUtils.log("request failed", String.valueOf(error));
        // The view has to be a BaseActivity; any other type throws ClassCastException here.
        BaseActivity activity = (BaseActivity) view;
        activity.dismissLoading();
        // The loading dialog is closed before the toast.
        ToastUtils.showToast(activity, error.getMessage());
    }
}
