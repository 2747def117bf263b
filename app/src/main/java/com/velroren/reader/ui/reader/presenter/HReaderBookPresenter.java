/*
 * Drives chapter loading and payment for the reader screen through four restartables, 28 to 31.
 * Each is started by a public method that first copies its arguments into fields the request
 * factory reads. Restartable 28 fetches a chapter's file location and downloads the file into the
 * book's directory; 29 fetches pay types for the payment popup; 30 fetches a chapter order; 31
 * pays and reports the new balance. The download runs as a separate stream, so it reaches the
 * screen through the activity field and reads downloadMode, autoBuy and needPay as they stand when
 * it finishes.
 */
package com.velroren.reader.ui.reader.presenter;

import android.os.Bundle;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.velroren.reader.base.BasePresenter;
import com.velroren.reader.listener.DownloadProgressListener;
import com.velroren.reader.model.FileDownloader;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.network.handler.ActivityErrorHandler;
import com.velroren.reader.network.handler.ApiException;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.reader.HReaderBookActivity;
import com.velroren.reader.ui.reader.ReaderPathUtils;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.file.FileSaver;

import okhttp3.ResponseBody;

import javax.inject.Inject;

public class HReaderBookPresenter extends BasePresenter<HReaderBookActivity> {


    @Inject
    ReaderService model;
    FileDownloader fileModel=new FileDownloader();
    private  String bookName;
    private  String bookUrl;
    private  String bookId;
    private  boolean isLoading=false;
    private  String bookIdValue;
    private  String chapterId;
    private int chapterOrder;
    
    /**
     * Holds the view given in onTakeView so the download callback can reach it outside the
     * restartable callbacks; null once the presenter is destroyed.
     */
    private HReaderBookActivity activity;
    private boolean autoBuy;
    private boolean needPay;
    private String userId;
    /**
     * With 1, a finished download calls resetPendingChapter. Any other value loads the chapter
     * when needPay is set, and the mode is then reset to 0.
     */
    private int downloadMode;

    @Override
    protected void onTakeView(HReaderBookActivity view) {
        this.activity=view;
        super.onTakeView(view);
    }

    @Override
    protected void onDestroy() {
        activity=null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(28,
                () -> {
                    LogUtils.log("model",model.getClass().getName());
                    return model.getChapterContent(bookIdValue,chapterId)
                            .doOnNext(new ResponseLogger<>())
                            .compose(new ApiTransformer<>());

                },
                (activity, list) -> {
                    LogUtils.log("获取读书文件地址", list.getBody().toString());
                    // bookIdValue must parse as an int for getBookDir, or Integer.valueOf throws
                    // NumberFormatException inside this callback. The file name uses the chapter
                    // id from the response, not the requested chapterId.
                    downFileIntoSDcard(ReaderPathUtils.getBookDir(Integer.valueOf(bookIdValue)),list.getBody().getChapterUrl(),ReaderPathUtils.getChapterFileName(bookIdValue,list.getBody().getChapterId()));
                },
                (view, error) -> {
                    // Only ApiException codes are routed: 100002 goes to checkChapterPayment and
                    // 100011 to showLoginRequired. Any other code, or any other error type, just
                    // dismisses loading.
                    if(error instanceof ApiException) {
                        ApiException apiException = (ApiException) error;
                        if(apiException.getCode()==100002) {
                            view.checkChapterPayment();
                        } else if(apiException.getCode()==100011) {
                            view.showLoginRequired();
                        } else {
                            view.dismissLoading();
                        }
                    } else
                        view.dismissLoading();
                }
        );

        restartableFirst(29,
                () -> {
                    return model.getPopupPayTypes().doOnNext(new ResponseLogger<>())
                            .compose(new ApiTransformer<>());
                },
                (activity, list) -> {
                    // getPopuType sets no fields, so autoBuy is whatever the last five-argument
                    // getChapter call stored.
                    activity.showChapterPayPopup(list.getBody(),autoBuy);
                },
                new ActivityErrorHandler<HReaderBookActivity, Throwable>() {
                    @Override
                    public void accept(HReaderBookActivity view, Throwable error) throws Exception {
                        super.accept(view, error);
                    }
                }
        );

        restartableFirst(30,
                () -> {
                    return model.getChapterOrder(bookIdValue,chapterId,chapterOrder).doOnNext(new ResponseLogger<>())
                            .compose(new ApiTransformer<>());
                },
                (activity, list) -> {
                    LogUtils.log("章节订单", list.getBody().toString());
                    activity.onChapterOrderLoaded(list.getBody());
                },
                new ActivityErrorHandler<HReaderBookActivity, Throwable>() {
                    @Override
                    public void accept(HReaderBookActivity view, Throwable error) throws Exception {
                        super.accept(view, error);
                    }
                }
        );

        restartableFirst(31,
                () -> {
                    return model.payOrder(userId).doOnNext(new ResponseLogger<>())
                            .compose(new ApiTransformer<>());
                },
                (activity, list) -> {
                    LogUtils.log("章节订单", list.getBody().toString());
                    // The balance is forwarded with the same stored autoBuy flag that the popup
                    // used.
                    activity.onBalanceUpdated(list.getBody().getBalance(),autoBuy);
                },
                new ActivityErrorHandler<HReaderBookActivity, Throwable>() {
                    @Override
                    public void accept(HReaderBookActivity view, Throwable error) throws Exception {
                        // Unlike the handlers for 29 and 30, this one dismisses loading itself
                        // before the default handling.
                        view.dismissLoading();
                        super.accept(view, error);
                    }
                }
        );
    }

    /**
     * Stores every field that restartable 28 and the later download callback read. The
     * three-argument overload below updates only id, chapter and mode, leaving autoBuy and needPay
     * from any earlier call.
     */
    public void getChapter(String bookId,String chapterId,boolean autoBuy,boolean needPay,int mode) {
        this.downloadMode=mode;
        LogUtils.log("打印几次");
        this.bookIdValue =bookId;
        this.chapterId=chapterId;
        this.autoBuy=autoBuy;
        this.needPay=needPay;
        start(28);
    }

    public void getChapter(String bookId,String chapterId,int downloadMode) {
        LogUtils.log("打印几次");
        this.bookIdValue =bookId;
        this.chapterId=chapterId;
        this.downloadMode=downloadMode;
        start(28);
    }

    public void getPopuType() {
        start(29);
    }

    public void getChapterOrder(String userId,String chapterId,int order) {
        this.bookIdValue =userId;
        this.chapterId=chapterId;
        this.chapterOrder=order;
        start(30);
    }

    public void getPayOrder(String uerId) {
        this.userId=uerId;
        start(31);
    }

    /**
     * Downloads fileUrl and writes it through FileSaver under localFilePath as fileName. The write
     * happens in map, which runs on the io scheduler set by subscribeOn, so file I/O happens off
     * the main thread.
     */
    public void downFileIntoSDcard(String localFilePath,String fileUrl,String fileName){
        LogUtils.log("保存地址","localFilePath="+localFilePath+"----fileName="+fileName);
        new FileDownloader(new DownloadProgressListener(){
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                // A percentage of contentLength; an empty body (length 0) is whole at once.
                LogUtils.log("进度","onProgress: "+(contentLength==0 ? 100 : (int)(bytesRead*100/contentLength)));
            }
        }).download(fileUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody,ResponseBody>() {
                    @Override
                    public ResponseBody apply(ResponseBody responseBody) {
                        FileSaver.saveToFile(responseBody.byteStream(),localFilePath,fileName);
                        return responseBody;
                    }
                })
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // activity is null after onDestroy, so a download that finishes after the
                        // screen is gone is dropped; map has already saved the file by then.
                        if(activity!=null) {
                            handleResponse(responseBody);
                        }
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        // downloadMode is read when the download finishes, so a getChapter call
                        // made in the meantime decides this branch.
                        if(1==downloadMode) {
                            activity.resetPendingChapter();
                        } else {
                            // After this reset, the next download takes this branch again unless a
                            // caller passes mode 1.
                            downloadMode=0;
                            if(needPay) {
                                activity.loadChapter(autoBuy, needPay);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in the stream, including one thrown in map, ends here, and it
                        // only dismisses loading while the screen still exists.
                        if(activity!=null) {
                            activity.dismissLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
