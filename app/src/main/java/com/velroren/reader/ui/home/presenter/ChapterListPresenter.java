/*
 * Drives the chapter-list screen's network work: loading a book's chapter list, fetching and
 * downloading chapter files, and fetching pay types, chapter orders and payment results. onCreate
 * registers six restartable requests keyed by integer ids. Each public method first stores its
 * arguments in fields and then calls start, and the matching factory reads those fields when it
 * builds the request, so the fields are the only channel from caller to request. Most results
 * reach the view through the restartable's view argument. Downloads run outside that machinery and
 * reach the view through the activity field, which is held from onTakeView until onDestroy.
 */
package com.velroren.reader.ui.home.presenter;

import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import com.velroren.reader.base.BasePresenter;
import com.velroren.reader.bean.BookChapterRead;
import com.velroren.reader.bean.ChapterBean;
import com.velroren.reader.bean.ChapterOrderInfoBean;
import com.velroren.reader.bean.ListAckBase;
import com.velroren.reader.bean.ObjectAckBase;
import com.velroren.reader.bean.PopupPayTypeBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.listener.DownloadProgressListener;
import com.velroren.reader.model.FileDownloader;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.network.handler.ActivityErrorHandler;
import com.velroren.reader.network.handler.ApiException;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.home.activity.ChapterListActivity;
import com.velroren.reader.ui.reader.ReaderPathUtils;
import com.velroren.reader.utils.ChapterPathUtils;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.utils.file.FileSaver;

import nucleus5.presenter.Factory;
import okhttp3.ResponseBody;

import javax.inject.Inject;
import io.reactivex.schedulers.Schedulers;

public class ChapterListPresenter extends BasePresenter<ChapterListActivity> {

    /**
     * Each id keys one restartable registered in onCreate and is passed to start by exactly one
     * public method. The six values are distinct, so no two requests share a slot.
     */
    private static final int GET_BOOK_CHAPTER_LIST = 24;
    private static final int GET_BOOK_CHAPTER_READ = 28;
    private static final int GET_CHAPTER_POPUPTYPES = 29;
    private static final int GET_CHAPTER_ORDER = 30;
    private static final int GET_PAY_ORDER = 31;
    private static final int GET_CHAPTER_URL = 34;

    /**
     * Injected with no fallback instance. Every factory dereferences it when start builds a
     * request, so it has to be set before any public request method runs.
     */
    @Inject
    ReaderService model;
    /**
     * This is kept so the download callback can reach the view. The download is not one of the
     * restartable requests, so it has no view argument of its own. It is null once the presenter
     * is destroyed.
     */
    private ChapterListActivity activity;

    /**
     * bookId is shared by the list, URL, content and order requests, and each setter overwrites
     * it. A request therefore reads whichever book was stored last before its factory runs.
     */
    private String bookId;
    private String chapterId;
    private int orderCount;
    private String userId;
    /**
     * Never sent to the server; it is read only when a download finishes, to tell the view which
     * chapter is ready. Because it is read at finish time, a getChapter or getChapterUrl call made
     * before an earlier download completes changes the index that download reports.
     */
    private int chapterIndex;

    @Override
    protected void onTakeView(ChapterListActivity chapterListActivity) {
        activity = chapterListActivity;
        super.onTakeView(chapterListActivity);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the base teardown so that download callbacks arriving later find null and
        // leave the view alone.
        activity = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Loads the chapter list for the stored bookId and hands the body to onChaptersLoaded. On
        // failure the loading indicator is dismissed before the shared handler sees the error.
        restartableFirst(GET_BOOK_CHAPTER_LIST,
                new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ListAckBase<ChapterBean>> createObservable() {
                        LogUtils.log("model", model.getClass().getName());
                        return model.getChapterList(bookId)
                                .doOnNext(new ResponseLogger<ListAckBase<ChapterBean>>())
                                .compose(new ApiTransformer<ListAckBase<ChapterBean>>());
                    }
                },
                new BiConsumer<ChapterListActivity, ListAckBase<ChapterBean>>() {
                    @Override
                    public void accept(ChapterListActivity chapterListActivity, ListAckBase<ChapterBean> listAckBase) throws Exception {
                        chapterListActivity.onChaptersLoaded(listAckBase.getBody());
                    }
                },
                new ActivityErrorHandler<ChapterListActivity,Throwable>() {
                    @Override
                    public void accept(ChapterListActivity chapterListActivity,Throwable throwable) throws Exception {
                        chapterListActivity.dismissLoading();
                        super.accept(chapterListActivity, throwable);
                    }
                });

        // Fetches, for the stored bookId, a body whose string form is used as a download URL. The
        // file is saved as chapterInfo.json under the book's path, and the view hears of success
        // only through handleFetchResult once the download has written it.
        restartableFirst(GET_CHAPTER_URL,
                new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ObjectAckBase> createObservable() {
                        return model.getChapterUrl(bookId)
                                .doOnNext(new ResponseLogger<ObjectAckBase>())
                                .compose(new ApiTransformer<ObjectAckBase>());
                    }
                },
                new BiConsumer<ChapterListActivity, ObjectAckBase>() {
                    @Override
                    public void accept(ChapterListActivity chapterListActivity, ObjectAckBase objectAckBase) throws Exception {

                        LogUtils.log("章节文件地址", objectAckBase.getBody().toString());
                        downFileIntoSDcard(ChapterPathUtils.getBookPath(bookId),objectAckBase.getBody().toString(),"chapterInfo.json");
                    }
                },
                new ActivityErrorHandler<ChapterListActivity,Throwable>() {
                    @Override
                    public void accept(ChapterListActivity chapterListActivity,Throwable throwable) throws Exception {
                        chapterListActivity.dismissLoading();
                        super.accept(chapterListActivity, throwable);
                    }
                });

        // Requests chapter content for the stored bookId and chapterId. The response carries a
        // file URL rather than text, and that file is downloaded before the view is told.
        restartableFirst(GET_BOOK_CHAPTER_READ,
                new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ObjectAckBase<BookChapterRead>> createObservable() {
                        LogUtils.log("model", model.getClass().getName());
                        return model.getChapterContent(bookId,chapterId)
                        .doOnNext(new ResponseLogger<ObjectAckBase<BookChapterRead>>())
                        .compose(new ApiTransformer<ObjectAckBase<BookChapterRead>>());
                    }
                },
                new BiConsumer<ChapterListActivity, ObjectAckBase<BookChapterRead>>() {
                    @Override
                    public void accept(ChapterListActivity chapterListActivity, ObjectAckBase<BookChapterRead> chapterReadObjectAck) throws Exception {
                        // 链接地址
                        LogUtils.log("获取读书文件地址", chapterReadObjectAck.getBody().toString());
                        // bookId must parse as a decimal int here, because Integer.valueOf throws
                        // NumberFormatException otherwise. The file name is built from the chapter
                        // id in the response, not from the chapterId field.
                        downFileIntoSDcard(ReaderPathUtils.getBookDir(Integer.valueOf(bookId)),chapterReadObjectAck.getBody().getChapterUrl(),ReaderPathUtils.getChapterFileName(bookId,chapterReadObjectAck.getBody().getChapterId()));
                        //chapterUrl：章节文件下载路径
                        //chapterId：章节id
                    }
                },
                new ActivityErrorHandler<ChapterListActivity,Throwable>() {
                    @Override
                    public void accept(ChapterListActivity chapterListActivity,Throwable throwable) throws Exception {
                        // Only an ApiException carries a code. The two listed codes are handled
                        // here and never reach the shared handler; for 100002 loading is dismissed
                        // and the view's requestPayTypes is called instead. Every other API error,
                        // like any non-API throwable, dismisses loading and goes to the shared
                        // handler.
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            if (apiException.getCode() == 100002) { // 弹出享币支付方式
                                chapterListActivity.dismissLoading();
                                chapterListActivity.requestPayTypes();
                            } else if (apiException.getCode() == 100011) {
                                // This branch, unlike the others, leaves the loading indicator
                                // showing.
                                chapterListActivity.onNeedLogin();
                            } else {
                                chapterListActivity.dismissLoading();
                                super.accept(chapterListActivity, throwable);
                            }
                        } else {
                            chapterListActivity.dismissLoading();
                            super.accept(chapterListActivity, throwable);
                        }
                    }


                });

        // Takes no stored input; the pay-type body goes straight to showPayPopup.
        restartableFirst(GET_CHAPTER_POPUPTYPES,
                new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ObjectAckBase<PopupPayTypeBean>> createObservable() {
                        return model.getPopupPayTypes()
                        .doOnNext(new ResponseLogger<ObjectAckBase<PopupPayTypeBean>>())
                        .compose(new ApiTransformer<ObjectAckBase<PopupPayTypeBean>>());
                    }
                },
                new BiConsumer<ChapterListActivity, ObjectAckBase<PopupPayTypeBean>>() {
                    @Override
                    public void accept(ChapterListActivity chapterListActivity, ObjectAckBase<PopupPayTypeBean> payTypesObjectAck) throws Exception {
                        chapterListActivity.showPayPopup(payTypesObjectAck.getBody());
                    }
                },
                new ActivityErrorHandler<ChapterListActivity,Throwable>() {
                    @Override
                    public void accept(ChapterListActivity chapterListActivity,Throwable throwable) throws Exception {
                        chapterListActivity.dismissLoading();
                        super.accept(chapterListActivity, throwable);
                    }
                });

        restartableFirst(GET_CHAPTER_ORDER,
                new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ObjectAckBase<ChapterOrderInfoBean>> createObservable() {
                        // Sends the bookId, chapterId and orderCount stored by getChapterOrder.
                        // orderCount is forwarded unchanged, with no range check here.
                        return model.getChapterOrder(bookId, chapterId, orderCount)
                        .doOnNext(new ResponseLogger<ObjectAckBase<ChapterOrderInfoBean>>())
                        .compose(new ApiTransformer<ObjectAckBase<ChapterOrderInfoBean>>());
                    }
                },
                new BiConsumer<ChapterListActivity, ObjectAckBase<ChapterOrderInfoBean>>() {
                    @Override
                    public void accept(ChapterListActivity chapterListActivity, ObjectAckBase<ChapterOrderInfoBean> chapterOrderInfoBeanObjectAck) throws Exception {
                        LogUtils.log("章节订单", chapterOrderInfoBeanObjectAck.getBody().toString());
                        chapterListActivity.showOrderInfo(chapterOrderInfoBeanObjectAck.getBody());
                    }
                },
                new ActivityErrorHandler<ChapterListActivity,Throwable>() {
                    @Override
                    public void accept(ChapterListActivity chapterListActivity,Throwable throwable) throws Exception {
                        chapterListActivity.dismissLoading();
                        super.accept(chapterListActivity, throwable);
                    }
                });

        // Pays the chapter order (the id is the order's) from the balance; only the balance left
        // is passed to the view.
        restartableFirst(GET_PAY_ORDER,
                new Factory() {
                    @Override
                    public Object create() {
                        return createObservable();
                    }

                    public Observable<ObjectAckBase<UserInfo>> createObservable() {
                        // Sends whatever getPayOrder stored in userId; no other request reads that
                        // field.
                        return model.payOrder(userId)
                                .doOnNext(new ResponseLogger<ObjectAckBase<UserInfo>>())
                                .compose(new ApiTransformer<ObjectAckBase<UserInfo>>());
                    }
                },
                new BiConsumer<ChapterListActivity, ObjectAckBase<UserInfo>>() {
                    @Override
                    public void accept(ChapterListActivity chapterListActivity, ObjectAckBase<UserInfo> chapterUserInfoObjectAck) throws Exception {
                        LogUtils.log("章节订单", chapterUserInfoObjectAck.getBody().toString());
                        chapterListActivity.onBalanceUpdated(chapterUserInfoObjectAck.getBody().getBalance());
                    }
                },
                new ActivityErrorHandler<ChapterListActivity,Throwable>() {
                    @Override
                    public void accept(ChapterListActivity chapterListActivity,Throwable throwable) throws Exception {
                        chapterListActivity.dismissLoading();
                        super.accept(chapterListActivity, throwable);
                    }
                });
    }

    /**
     * The field has to be written before start, because the factory reads bookId when the request
     * is built rather than taking it as an argument.
     */
    public void getChapterLIst(String bookId) {
        this.bookId = bookId;
        start(GET_BOOK_CHAPTER_LIST);
    }

    /**
     * Needs no prior state; this request reads none of the stored fields.
     */
    public void getPopuType() {
        start(GET_CHAPTER_POPUPTYPES);
    }


    /**
     * Stores chapterIndex only for the later download notification; the request itself uses just
     * bookId and chapterId.
     */
    public void getChapter(String bookId, String chapterId, int chapterIndex) {
        this.chapterIndex = chapterIndex;
        this.bookId = bookId;
        this.chapterId = chapterId;
        start(GET_BOOK_CHAPTER_READ);
    }

    /**
     * Leaves chapterIndex untouched, so a pending download still reports the index set by the last
     * getChapter or getChapterUrl.
     */
    public void getChapterOrder(String bookId, String chapterId, int orderCount) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.orderCount = orderCount;
        start(GET_CHAPTER_ORDER);
    }

    public void getPayOrder(String userId) {
        this.userId = userId;
        start(GET_PAY_ORDER);
    }

    /**
     * chapterIndex is stored so that handleFetchResult can report it once chapterInfo.json has
     * been written.
     */
    public void getChapterUrl(String bookId, int chapterIndex){
        this.bookId = bookId;
        this.chapterIndex=chapterIndex;
        start(GET_CHAPTER_URL);
    }

    /**
     * This downloads url and writes the stream to localFilePath/fileName. The view is told via
     * handleFetchResult(chapterIndex) only after the file has been written, and shown why when
     * that fails.
     */
    public void downFileIntoSDcard(final String localFilePath, String url, final String fileName) {
        LogUtils.log("保存地址", "localFilePath=" + localFilePath + "----fileName=" + fileName);
        // Progress is only logged. The view gets no progress updates, only the final
        // handleFetchResult or the error toast.
        FileDownloader fileDownloader = new FileDownloader(new DownloadProgressListener() {
            @Override
            public void onProgress(long bytes, long total, boolean done) {
                // This is a percentage of total. For example, 512 of 2048 bytes gives 25. The
                // multiply happens before the divide so the long division keeps precision. An
                // empty body (total 0) is whole at once.
                LogUtils.log("进度", "onProgress: " + (total == 0 ? 100 : (int) (bytes * 100L / total)));
            }
        });
        // The download and the file write both run on the io scheduler. map calls saveToFile
        // before passing the body on, so onNext on the main thread sees the body only after the
        // write has returned. An unchecked exception from the download or the write ends the
        // stream in onError instead.
        fileDownloader.download(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody apply(ResponseBody responseBody) {
                        FileSaver.saveToFile(responseBody.byteStream(), localFilePath, fileName);
                        return responseBody;
                    }
                })
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    public void handleResponse(ResponseBody responseBody) {
                        // This runs on the main thread because of the last observeOn above, unless
                        // the screen was closed meanwhile.
                        if (activity != null) {
                            activity.handleFetchResult(chapterIndex);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        this.handleResponse(responseBody);
                    }


                    // The Disposable is not kept, so onDestroy does not stop a running download.
                    // The null checks on activity in onNext and onError handle callbacks that
                    // arrive after that.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    // Nothing to do here; the single body is handled in onNext.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast shows the exception's own message. When the view is gone, the
                        // error is dropped without any feedback.
                        if (activity != null) {
                            activity.dismissLoading();
                            ToastUtils.showToast(activity, e.getMessage());
                        }
                    }
                });
    }
}
