package com.velroren.reader.transformer;

import com.velroren.reader.base.BaseBean;
import com.velroren.reader.network.handler.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io threads and answers on the main thread; an answer whose code is not
 * BaseBean.SUCCESS becomes an ApiException with that code and the server's message.
 */
public class ApiTransformer<T> implements ObservableTransformer<T, T> {
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.map(new Function<T, T>() {
            @Override
            public T apply(T response) {
                // Responses that are not a BaseBean pass through unchecked.
                if (response instanceof BaseBean && ((BaseBean) response).getCode() != BaseBean.SUCCESS) {
                    // Thrown inside map, so the subscriber gets it in onError, on the main thread.
                    throw new ApiException(((BaseBean) response).getCode(), ((BaseBean) response).getMsg());
                }
                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
