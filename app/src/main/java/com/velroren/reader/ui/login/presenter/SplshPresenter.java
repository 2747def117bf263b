/*
 * Fetches the splash image list for the splash screen. getSplsh stores channel and version in
 * fields and starts restartable 1, whose factory reads those fields to call getSplash, logs the
 * response and passes it through ApiTransformer. On success loading is dismissed and the body goes
 * to showSplashList. Errors go to ActivityErrorHandler's default handling. The fields must be set
 * before start(1), because the factory reads them only when it builds the request.
 */
package com.velroren.reader.ui.login.presenter;

import android.os.Bundle;

import com.velroren.reader.base.BasePresenter;
import com.velroren.reader.model.FileDownloader;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.network.handler.ActivityErrorHandler;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.login.activity.SplshActivity;
import com.velroren.reader.utils.LogUtils;

import javax.inject.Inject;

public class SplshPresenter extends BasePresenter<SplshActivity> {



    @Inject
    ReaderService model;
    FileDownloader fileModel=new FileDownloader();
    private String channel;
    private String version;
    private String token;

    @Override
    protected void onTakeView(SplshActivity view) {
        super.onTakeView(view);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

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
                    activity.showSplashList(list.getBody());
                },
                new ActivityErrorHandler<SplshActivity, Throwable>() {
                    @Override
                    public void accept(SplshActivity view, Throwable error) throws Exception {
                        super.accept(view, error);
                    }
                }
        );

    }

    /**
     * Channel and version are stored before start(1) because the restartable's factory reads these
     * fields, not arguments, when it creates the request.
     */
    public void getSplsh(String channel,String version,String token) {
        this.channel = channel;
        this.version = version;
        start(1);
    }

    public void getData() {
        start(2);
    }
}
