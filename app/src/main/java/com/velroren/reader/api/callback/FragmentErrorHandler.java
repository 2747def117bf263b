/*
 * Handles a failed request for a fragment page, given the page and the error: it logs the error,
 * closes the page's loading dialog, and shows the message only while the page still has an
 * activity.
 */
package com.velroren.reader.api.callback;

import com.velroren.reader.base.BaseFragment;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.ToastUtils;

import io.reactivex.functions.BiConsumer;

/** A page's request failed: its loading dialog closes and the error's message is shown. */
public class FragmentErrorHandler<V, T extends Throwable> implements BiConsumer<V, Throwable> {
    @Override
    public void accept(V view, Throwable error) throws Exception {
        LogUtils.log("request failed", String.valueOf(error));
        // The view must be a BaseFragment, or this cast throws.
        BaseFragment fragment = (BaseFragment) view;
        fragment.dismissLoading();
        if (fragment.getActivity() != null) {
            ToastUtils.showToast(fragment.getActivity(), error.getMessage());
        }
    }
}
