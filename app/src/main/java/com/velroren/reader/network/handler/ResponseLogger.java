/*
 * Passes each value it receives to LogUtils under the "response" tag, as String.valueOf, so a null
 * value is logged as "null".
 */
package com.velroren.reader.network.handler;

import com.velroren.reader.utils.LogUtils;

import io.reactivex.functions.Consumer;

/** Logs each server answer. */
public class ResponseLogger<T> implements Consumer<T> {
    @Override
    public void accept(T response) {
        LogUtils.log("response", String.valueOf(response));
    }
}
