/*
 * Fetches splash data for the opening screen. getSplsh stores channel and version in fields and
 * starts restartable 1, whose factory reads those fields to call getSplash, logs the response and
 * passes it through ApiTransformer. On success loading is dismissed and the body goes to
 * showSplash; on any error the activity is sent on through enterApp with the error message. The
 * fields must be set before start(1), because the factory reads them only when it runs.
 */
package com.velroren.reader.ui.login.presenter;

import android.os.Bundle;

import com.velroren.reader.base.BasePresenter;
import com.velroren.reader.model.FileDownloader;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.login.activity.OpenActivity;
import com.velroren.reader.utils.LogUtils;

import javax.inject.Inject;

public class OpenPresenter extends BasePresenter<OpenActivity> {



    @Inject
    ReaderService model;
    FileDownloader fileModel=new FileDownloader();
    private String channel;
    private String version;
    private String token;

    @Override
    protected void onTakeView(OpenActivity view) {
        super.onTakeView(view);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Id 1 here is the same id that getSplsh passes to start.
        restartableFirst(1,
                        () -> {
                            LogUtils.log("model",model.getClass().getName());
                            return model.getSplash(channel,version)
                                    .doOnNext(new ResponseLogger<>())
                                    .compose(new ApiTransformer<>());

                        },
                (activity, list) -> {
                    activity.dismissLoading();
                    LogUtils.log("获取的图片信息", list.getBody().toString());
                    activity.showSplash(list.getBody());
                },
                (view, error) -> {
                    // Failure does not stop the user: the error message is handed to enterApp
                    // instead of being shown as a failure.
                    view.enterApp(error.getMessage());
                }
        );

    }

    public void getSplsh(String channel,String version,String token) {
        this.channel = channel;
        this.version = version;
        start(1);
    }

    public void getData() {
        start(2);
    }
}
