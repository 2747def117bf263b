/*
 * Loads the data behind the book-details screen and downloads chapter files to local storage,
 * using Nucleus restartables registered in onCreate. Each public trigger stores its arguments in
 * fields and starts one restartable; the factory reads those fields when it runs, and the first
 * response or error is delivered to the attached BookInfoActivity. The chapter-content and
 * chapter-URL requests don't hand their result to the view but pass a URL to downFileIntoSDcard,
 * which saves the file and then tells the stored activity to resume reading at chapterIndex.
 * bookId and chapterIndex are shared by several requests, so the last trigger called decides them.
 */
package com.velroren.reader.ui.home.presenter;

import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.velroren.reader.base.BasePresenter;
import com.velroren.reader.bean.BookChapterRead;
import com.velroren.reader.bean.BookList;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.bean.ChapterBean;
import com.velroren.reader.bean.ListAckBase;
import com.velroren.reader.bean.ObjectAckBase;
import com.velroren.reader.listener.DownloadProgressListener;
import com.velroren.reader.model.FileDownloader;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.network.handler.ActivityErrorHandler;
import com.velroren.reader.network.handler.ApiException;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.home.activity.BookInfoActivity;
import com.velroren.reader.ui.reader.ReaderPathUtils;
import com.velroren.reader.utils.ChapterPathUtils;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.utils.file.FileSaver;

import okhttp3.ResponseBody;

import javax.inject.Inject;

import nucleus5.presenter.Factory;

public class BookInfoPresenter extends BasePresenter<BookInfoActivity> {
    /**
     * Keeps the last view passed to onTakeView so the download callback can reach it outside the
     * restartable delivery; null once the presenter is destroyed.
     */
    private BookInfoActivity activity;
    @Inject
    ReaderService bookRepository;

    /**
     * Keyword for the list of more books; set only by getBooksHot.
     */
    private String bookKeyword;

    /**
     * Shared by the book-info, chapter-list, chapter-content and chapter-URL factories, each
     * reading it when it runs, so a later trigger with another id changes what any of them
     * requests next.
     */
    private String bookId;
    private String chapterId;
    /**
     * Not part of any request; it is kept until a download finishes and then passed to
     * resumeReading, so a later getChapter or getChapterUrl call changes the index a pending
     * download resumes at.
     */
    private int chapterIndex;

    @Override
    protected void onTakeView(BookInfoActivity bookInfoActivity) {
        // Set before the base call so the stored view is already in place when the base class
        // starts delivering results to it.
        activity = bookInfoActivity;
        super.onTakeView(bookInfoActivity);
    }

    @Override
    protected void onDestroy() {
        // Cleared first so a download that finishes after destruction skips its view calls instead
        // of touching a destroyed activity.
        activity = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        //获取热门书籍
        restartableFirst(13, new Factory<Observable<ObjectAckBase<BookList>>>() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookRepository.getClass().getName());
                return BookInfoPresenter.this.bookRepository.getBookList(bookKeyword, 1, 6)
                        .doOnNext(new ResponseLogger<>()).compose(new ApiTransformer<>());
            }
        }, new BiConsumer<BookInfoActivity, ObjectAckBase<BookList>>() {
            @Override
            public void accept(BookInfoActivity bookInfoActivity, ObjectAckBase<BookList> objectAckBase) throws Exception {
                bookInfoActivity.showMoreBooks(objectAckBase.getBody());
            }
        }, new ActivityErrorHandler<BookInfoActivity, Throwable>() {
            // Each error handler here only defers to ActivityErrorHandler, except the
            // chapter-content one, which filters by error code.
            @Override
            public void accept(BookInfoActivity bookInfoActivity, Throwable throwable) throws Exception {
                super.accept(bookInfoActivity, throwable);
            }
        });

        //获取书籍信息
        this.restartableFirst(25, new Factory<Observable<ObjectAckBase<BooksBean>>>() {
            @Override
            public Observable<ObjectAckBase<BooksBean>> create() {
                LogUtils.log("model", bookRepository.getClass().getName());
                return BookInfoPresenter.this.bookRepository.getBookInfo(BookInfoPresenter.this.bookId)
                        .doOnNext(new ResponseLogger<>()).compose(new ApiTransformer<>());
            }
        }, new BiConsumer<BookInfoActivity, ObjectAckBase<BooksBean>>() {
            @Override
            public void accept(BookInfoActivity bookInfoActivity, ObjectAckBase<BooksBean> objectAckBase) throws Exception {
                bookInfoActivity.setBookAndRefresh(objectAckBase.getBody());
            }
        }, new ActivityErrorHandler<BookInfoActivity, Throwable>() {
            @Override
            public void accept(BookInfoActivity bookInfoActivity, Throwable throwable) throws Exception {
                super.accept(bookInfoActivity, throwable);
            }
        });

        //获取章节信息
        this.restartableFirst(24, new Factory<Observable<ListAckBase<ChapterBean>>>() {
            @Override
            public Observable<ListAckBase<ChapterBean>> create() {
                LogUtils.log("model", bookRepository.getClass().getName());
                return BookInfoPresenter.this.bookRepository.getChapterList(BookInfoPresenter.this.bookId)
                        .doOnNext(new ResponseLogger<>()).compose(new ApiTransformer<>());
            }
        }, new BiConsumer<BookInfoActivity, ListAckBase<ChapterBean>>() {
            @Override
            public void accept(BookInfoActivity bookInfoActivity, ListAckBase<ChapterBean> listAckBase) throws Exception {
                bookInfoActivity.onChaptersLoaded(listAckBase.getBody());
            }
        }, new ActivityErrorHandler<BookInfoActivity, Throwable>() {
            @Override
            public void accept(BookInfoActivity bookInfoActivity, Throwable throwable) throws Exception {
                super.accept(bookInfoActivity, throwable);
            }
        });

        //获取章节内容
        this.restartableFirst(28, new Factory<Observable<ObjectAckBase<BookChapterRead>>>() {
            @Override
            public Observable<ObjectAckBase<BookChapterRead>> create() {
                LogUtils.log("model", bookRepository.getClass().getName());
                // Uses both bookId and chapterId, so getChapter sets them together before
                // starting.
                return BookInfoPresenter.this.bookRepository.getChapterContent(BookInfoPresenter.this.bookId, BookInfoPresenter.this.chapterId)
                        .doOnNext(new ResponseLogger<>()).compose(new ApiTransformer<>());
            }
        }, new BiConsumer<BookInfoActivity, ObjectAckBase<BookChapterRead>>() {
            @Override
            public void accept(BookInfoActivity bookInfoActivity, ObjectAckBase<BookChapterRead> objectAckBase) throws Exception {
                LogUtils.log("获取读书文件地址", objectAckBase.getBody().toString());
                // The view argument is not used here: the body's chapter URL is saved under the
                // book's directory with a file name built from bookId and the returned chapter id,
                // and the stored activity is told to resume afterwards. Integer.valueOf requires
                // bookId to be a decimal integer string; otherwise it throws NumberFormatException
                // inside this consumer.
                downFileIntoSDcard(ReaderPathUtils.getBookDir(Integer.valueOf(bookId)), objectAckBase.getBody().getChapterUrl(), ReaderPathUtils.getChapterFileName(bookId, objectAckBase.getBody().getChapterId()));
            }
        }, new ActivityErrorHandler<BookInfoActivity, Throwable>() {
            @Override
            public void accept(BookInfoActivity bookInfoActivity, Throwable throwable) throws Exception {
                // errors with code 100002 are not passed on
                if (!(throwable instanceof ApiException) || ((ApiException) throwable).getCode() != 100002) {
                    // A non-ApiException also lands here, since the instanceof check
                    // short-circuits before the cast.
                    super.accept(bookInfoActivity, throwable);
                }
            }
        });

        //获取章节URL地址
        this.restartableFirst(34, new Factory<Observable<ObjectAckBase>>() {
            @Override
            public Observable<ObjectAckBase> create() {
                return BookInfoPresenter.this.bookRepository.getChapterUrl(BookInfoPresenter.this.bookId)
                        .doOnNext(new ResponseLogger<>()).compose(new ApiTransformer<>());
            }
        }, new BiConsumer<BookInfoActivity, ObjectAckBase>() {
            @Override
            public void accept(BookInfoActivity bookInfoActivity, ObjectAckBase objectAckBase) throws Exception {
                LogUtils.log("章节文件地址", objectAckBase.getBody().toString());
                // The raw body's toString() is taken as the URL; the result is always saved as
                // chapterInfo.json in the book's path from ChapterPathUtils, a different helper
                // from the one the chapter-content request uses.
                downFileIntoSDcard(ChapterPathUtils.getBookPath(bookId), objectAckBase.getBody().toString(), "chapterInfo.json");
            }
        }, new ActivityErrorHandler<BookInfoActivity, Throwable>() {
            @Override
            public void accept(BookInfoActivity bookInfoActivity, Throwable throwable) throws Exception {
                super.accept(bookInfoActivity, throwable);
            }
        });
    }


    public void getBooksHot(String bookKeyword) {
        this.bookKeyword = bookKeyword;
        start(13);
    }

    public void getBookInfo(String bookId) {
        this.bookId = bookId;
        start(25);
    }

    public void getChapterLIst(String bookId) {
        this.bookId = bookId;
        start(24);
    }

    /**
     * All three fields must be set before start, since the factory reads bookId and chapterId and
     * the later download callback reads chapterIndex.
     */
    public void getChapter(String bookId, String chapterId, int chapterIndex) {
        this.chapterIndex = chapterIndex;
        this.bookId = bookId;
        this.chapterId = chapterId;
        start(28);
    }

    /**
     * Only the book id goes into the request; chapterIndex is stored for the resume call made once
     * chapterInfo.json is saved.
     */
    public void getChapterUrl(String bookId, int chapterIndex) {
        this.bookId = bookId;
        this.chapterIndex = chapterIndex;
        start(34);
    }

    /**
     * Downloads url on Schedulers.io(), writes the body to localFilePath/fileName inside map, then
     * delivers on the main thread. A failed download closes the loading dialog and shows why.
     */
    public void downFileIntoSDcard(final String localFilePath, String url, final String fileName) {
        LogUtils.log("保存地址", "localFilePath=" + localFilePath + "----fileName=" + fileName);
        // A new FileDownloader is made per call, carrying this progress listener, which only logs.
        new FileDownloader(new DownloadProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                // An empty body (contentLength 0) is whole at once. Example: 100 * 512 / 2048 gives 25.
                int progress = contentLength == 0 ? 100 : (int) ((100 * bytesRead) / contentLength);
                LogUtils.log("进度", "onProgress: " + progress);
            }
        }).download(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).map(new Function<ResponseBody, ResponseBody>() {
            @Override
            public ResponseBody apply(ResponseBody responseBody) {
                // The save runs inside map, upstream of both observeOn calls, so the file is
                // written on the download's thread rather than the main thread; if saveToFile
                // throws, the stream ends in onError.
                FileSaver.saveToFile(responseBody.byteStream(), localFilePath, fileName);
                return responseBody;
            }
        }).observeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Uses the activity stored in onTakeView, unless the screen was closed meanwhile.
                if (activity != null) {
                    activity.resumeReading(chapterIndex);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (activity != null) {
                    activity.dismissLoading();
                    ToastUtils.showToast(activity, e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
