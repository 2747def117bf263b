/*
 * Drives the home bookshelf fragment through Nucleus restartables registered in onCreate: banners,
 * recommended books, chapter-update flags, the sign request, chapter lists, chapter index files
 * and chapter content. Every public trigger copies its arguments into fields and starts one
 * restartable, whose factory reads those fields when it runs; the first response or error goes to
 * the attached BookShelfFragment. The chapter-URL request does not hand its result to the view but
 * passes it to downFileIntoSDcard, which saves chapterInfo.json and asks the stored fragment to
 * open the chapter at chapterIndex. The chapter requests share chapterBookId, kept apart from
 * bookId, which the update check uses.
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
import com.velroren.reader.bean.BannerBean;
import com.velroren.reader.bean.BookChapterRead;
import com.velroren.reader.bean.BookChapterUpdate;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.bean.ChapterBean;
import com.velroren.reader.bean.ListAckBase;
import com.velroren.reader.bean.ObjectAckBase;
import com.velroren.reader.bean.SignBean;
import com.velroren.reader.listener.DownloadProgressListener;
import com.velroren.reader.model.FileDownloader;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.network.handler.ApiException;
import com.velroren.reader.api.callback.FragmentErrorHandler;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.home.fragment.BookShelfFragment;
import com.velroren.reader.utils.ChapterPathUtils;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.utils.file.FileSaver;

import okhttp3.ResponseBody;

import javax.inject.Inject;

import nucleus5.presenter.Factory;

public class BookShelfPresenter extends BasePresenter<BookShelfFragment> {
    /**
     * Stored view used by the download callback, which runs outside restartable delivery; null
     * once the presenter is destroyed.
     */
    private BookShelfFragment fragment;
    @Inject
    ReaderService bookRepository;

    /**
     * Read by the banner factory; set only by getBanner.
     */
    private String bannerType;

    /**
     * Used only by the update check, kept apart from chapterBookId so starting a chapter request
     * does not change which book a restarted update check asks about.
     */
    private String bookId;
    private String chapterId;
    /**
     * Not part of any request; it is read when a chapterInfo.json download finishes, so the last
     * getChapter or getChapterUrl call decides which chapter is opened.
     */
    private int chapterIndex;
    /**
     * Shared by the chapter-list, chapter-URL and chapter-content factories.
     */
    private String chapterBookId;
    /**
     * Filled from getsign: signToken takes the value of that method's token parameter.
     */
    private String signUserId, signToken;
    private FileDownloader fileDownloader;

    @Override
    protected void onTakeView(BookShelfFragment bookShelfFragment) {
        // Set before the base call, which passes the view on for result delivery, so the stored
        // reference is ready first.
        fragment = bookShelfFragment;
        super.onTakeView(bookShelfFragment);
    }

    @Override
    protected void onDestroy() {
        // Cleared first so a download finishing after destruction skips its fragment calls.
        fragment = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        fileDownloader = new FileDownloader();
        //获取banner
        restartableFirst(14,
                new Factory<Observable<ListAckBase<BannerBean>>>() {
                    @Override
                    public Observable<ListAckBase<BannerBean>> create() {
                        LogUtils.log("model", bookRepository.getClass().getName());
                        return bookRepository.getBanners(bannerType, 1)
                                .doOnNext(new ResponseLogger<>())
                                .compose(new ApiTransformer<>());
                    }
                },
                new BiConsumer<BookShelfFragment, ListAckBase<BannerBean>>() {
                    @Override
                    public void accept(BookShelfFragment fragment, ListAckBase<BannerBean> mListAckBase) throws Exception {
                        // Closes the loading indicator before showing banners; the banner error
                        // handler does not close it itself.
                        fragment.dismissLoading();
                        fragment.showBanners(mListAckBase.getBody());
                    }
                },
                new FragmentErrorHandler<BookShelfFragment, Throwable>() {
                    @Override
                    public void accept(BookShelfFragment fragment, Throwable mThrowable) throws Exception {
                        super.accept(fragment, mThrowable);
                    }
                });

        // The recommended-books request takes no input from presenter fields.
        restartableFirst(15,
                new Factory<Observable<ListAckBase<BooksBean>>>() {
                    @Override
                    public Observable<ListAckBase<BooksBean>> create() {
                        LogUtils.log("model", bookRepository.getClass().getName());
                        return bookRepository.getRecommendBooks()
                                .doOnNext(new ResponseLogger<>())
                                .compose(new ApiTransformer<>());
                    }
                },
                new BiConsumer<BookShelfFragment, ListAckBase<BooksBean>>() {
                    @Override
                    public void accept(BookShelfFragment bookShelfFragment, ListAckBase<BooksBean> booksBeanListAckBase) throws Exception {
                        LogUtils.log("图书列表11", booksBeanListAckBase.getBody().toString());
                        bookShelfFragment.showRecommendBooks(booksBeanListAckBase.getBody());
                    }
                },
                new FragmentErrorHandler<BookShelfFragment, Throwable>() {
                    @Override
                    public void accept(BookShelfFragment fragment, Throwable mThrowable) throws Exception {
                        super.accept(fragment, mThrowable);
                    }
                });

        // The update check reads bookId, set by chaeckChapte.
        restartableFirst(16,
                new Factory<Observable<ListAckBase<BookChapterUpdate>>>() {
                    @Override
                    public Observable<ListAckBase<BookChapterUpdate>> create() {
                        LogUtils.log("model", bookRepository.getClass().getName());
                        return bookRepository.checkChapterUpdates(bookId)
                                .doOnNext(new ResponseLogger<>())
                                .compose(new ApiTransformer<>());
                    }
                },
                new BiConsumer<BookShelfFragment, ListAckBase<BookChapterUpdate>>() {
                    @Override
                    public void accept(BookShelfFragment bookShelfFragment, ListAckBase<BookChapterUpdate> chapterUpdateListAckBase) throws Exception {
                        bookShelfFragment.updateChapterFlags(chapterUpdateListAckBase.getBody());
                    }
                },
                new FragmentErrorHandler<BookShelfFragment, Throwable>() {
                    @Override
                    public void accept(BookShelfFragment fragment, Throwable mThrowable) throws Exception {
                        // Stops the refresh indicator on failure before the base handler runs; on
                        // success only updateChapterFlags is called here.
                        fragment.hideRefresh();
                        super.accept(fragment, mThrowable);
                    }
                });

        // signUserId and signToken are read when this factory runs, so getsign sets both before
        // start; the third argument is a fixed "1".
        restartableFirst(19,
                new Factory<Observable<ObjectAckBase<SignBean>>>() {
                    @Override
                    public Observable<ObjectAckBase<SignBean>> create() {
                        LogUtils.log("model", bookRepository.getClass().getName());
                        return bookRepository.sign(signUserId, signToken, "1")
                                .doOnNext(new ResponseLogger<>())
                                .compose(new ApiTransformer<>());
                    }
                },
                new BiConsumer<BookShelfFragment, ObjectAckBase<SignBean>>() {
                    @Override
                    public void accept(BookShelfFragment fragment, ObjectAckBase<SignBean> objectAckBase) throws Exception {
                        fragment.showSignDialog(objectAckBase.getBody());
                    }
                },
                new FragmentErrorHandler<BookShelfFragment, Throwable>() {
                    @Override
                    public void accept(BookShelfFragment fragment, Throwable mThrowable) throws Exception {
                        super.accept(fragment, mThrowable);
                    }
                });

        //获取章节信息
        restartableFirst(24, new Factory<Observable<ListAckBase<ChapterBean>>>() {
            @Override
            public Observable<ListAckBase<ChapterBean>> create() {
                LogUtils.log("model", bookRepository.getClass().getName());
                return bookRepository.getChapterList(chapterBookId)
                        .doOnNext(new ResponseLogger<>())
                        .compose(new ApiTransformer<>());
            }
        }, new BiConsumer<BookShelfFragment, ListAckBase<ChapterBean>>() {
            @Override
            public void accept(BookShelfFragment fragment, ListAckBase<ChapterBean> listAckBase) throws Exception {
                // The chapter list goes to the fragment to store. A failure closes the loading
                // indicator before the base handler runs, as the chapter-URL failure does.
                fragment.saveChapters(listAckBase.getBody());
            }
        }, new FragmentErrorHandler<BookShelfFragment, Throwable>() {
            @Override
            public void accept(BookShelfFragment fragment, Throwable mThrowable) throws Exception {
                fragment.dismissLoading();
                super.accept(fragment, mThrowable);
            }
        });

        //获取章节URL地址
        restartableFirst(34, new Factory<Observable<ObjectAckBase>>() {
            @Override
            public Observable<ObjectAckBase> create() {
                return bookRepository.getChapterUrl(chapterBookId)
                        .doOnNext(new ResponseLogger<>())
                        .compose(new ApiTransformer<>());
            }
        }, new BiConsumer<BookShelfFragment, ObjectAckBase>() {
            @Override
            public void accept(BookShelfFragment fragment, ObjectAckBase objectAckBase) throws Exception {
                LogUtils.log("章节文件地址", objectAckBase.getBody().toString());
                // The raw body's toString() is the URL. The file is saved as chapterInfo.json
                // under ChapterPathUtils.getBookPath(chapterBookId), and the view passed in here
                // is not used, since the stored fragment is called when the save finishes.
                downFileIntoSDcard(ChapterPathUtils.getBookPath(chapterBookId), objectAckBase.getBody().toString(), "chapterInfo.json");
            }
        }, new FragmentErrorHandler<BookShelfFragment, Throwable>() {
            @Override
            public void accept(BookShelfFragment fragment, Throwable mThrowable) throws Exception {
                fragment.dismissLoading();
                super.accept(fragment, mThrowable);
            }
        });

        //获取章节内容
        this.restartableFirst(28, new Factory<Observable<ObjectAckBase<BookChapterRead>>>() {
            @Override
            public Observable<ObjectAckBase<BookChapterRead>> create() {
                LogUtils.log("model", bookRepository.getClass().getName());
                // Needs chapterBookId and chapterId together, which getChapter sets before start.
                return BookShelfPresenter.this.bookRepository.getChapterContent(BookShelfPresenter.this.chapterBookId, BookShelfPresenter.this.chapterId)
                        .doOnNext(new ResponseLogger<>()).compose(new ApiTransformer<>());
            }
        }, new BiConsumer<BookShelfFragment, ObjectAckBase<BookChapterRead>>() {
            @Override
            public void accept(BookShelfFragment bookShelfFragment, ObjectAckBase<BookChapterRead> objectAckBase) throws Exception {
                LogUtils.log("获取读书文件地址", objectAckBase.getBody().toString());
                // Unlike on the details screen, the chapter content result is handed straight to
                // the fragment rather than downloaded here.
                bookShelfFragment.onChapterRead(objectAckBase.getBody());
            }
        }, new FragmentErrorHandler<BookShelfFragment, Throwable>() {
            @Override
            public void accept(BookShelfFragment bookShelfFragment, Throwable throwable) throws Exception {
                // every error but the API's code 100002 is passed on
                if (!(throwable instanceof ApiException) || ((ApiException) throwable).getCode() != 100002) {
                    // The instanceof check short-circuits, so non-API errors reach the base
                    // handler without the cast. For the filtered code this handler does nothing at
                    // all, not even close the loading indicator.
                    super.accept(bookShelfFragment, throwable);
                }
            }
        });
    }

    public void getBanner(String bannerType) {
        this.bannerType = bannerType;
        // start disposes a running request under the same id before making a new one, so repeated
        // calls keep only the latest banner type.
        start(14);
    }

    public void getBooksRecommend(String bannerType) {
        start(15);
    }

    public void chaeckChapte(String bookId) {
        this.bookId = bookId;
        start(16);
    }

    public void getsign(String userId, String token) {
        this.signUserId = userId;
        this.signToken = token;
        start(19);
    }

    public void getChapterLIst(String bookId) {
        this.chapterBookId = bookId;
        start(24);
    }

    public void getChapter(String bookId, String chapterId, int chapterIndex) {
        this.chapterIndex = chapterIndex;
        this.chapterBookId = bookId;
        this.chapterId = chapterId;
        // chapterIndex is stored here but read only by the download callback, which this request
        // does not start.
        start(28);
    }

    public void getChapterUrl(String bookId, int chapterIndex) {
        this.chapterBookId = bookId;
        this.chapterIndex = chapterIndex;
        // chapterIndex travels with this request to the download callback that its success starts.
        start(34);
    }

    /**
     * Same pipeline as BookInfoPresenter.downFileIntoSDcard. On success it opens the chapter at
     * chapterIndex from the cache; a failure closes the loading dialog and shows why.
     */
    public void downFileIntoSDcard(final String localFilePath, String url, final String fileName) {
        // Each call builds its own FileDownloader with a progress listener that only logs.
        new FileDownloader(new DownloadProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                // An empty body (contentLength 0) is whole at once. Example: 100 * 300 / 1200 gives 25.
                int progress = contentLength == 0 ? 100 : (int) ((100 * bytesRead) / contentLength);
                LogUtils.log("进度", "onProgress: " + progress);
            }
        }).download(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).map(new Function<ResponseBody, ResponseBody>() {
            @Override
            public ResponseBody apply(ResponseBody responseBody) {
                // The save happens in map, upstream of the observeOn hops, so the body is written
                // off the main thread; if saveToFile throws, the error reaches onError below.
                FileSaver.saveToFile(responseBody.byteStream(), localFilePath, fileName);
                return responseBody;
            }
        }).observeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Reads the stored fragment and chapterIndex at delivery time, so a destroyed
                // presenter skips the call and a newer chapter request changes which chapter
                // opens.
                if (fragment != null) {
                    fragment.openChapterIfCached(chapterIndex);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (fragment != null) {
                    fragment.dismissLoading();
                    // A toast needs a Context, so the fragment's host activity is used;
                    // getActivity returns null if the fragment is no longer attached.
                    ToastUtils.showToast(fragment.getActivity(), e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
