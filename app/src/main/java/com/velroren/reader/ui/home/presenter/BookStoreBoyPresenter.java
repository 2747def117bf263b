/*
 * Loads the boy book-store page: one banner list and five book lists, each fetched from the
 * injected ReaderService and handed to the attached BoyFragment. onCreate registers six Nucleus
 * first-result restartables, one per request ID. Each public getter stores its category in a field
 * and then starts the matching restartable. Because a factory reads its field only when it builds
 * the Observable, the field must be set before start is called, and every getter does this.
 * Success callbacks push the response body into the fragment, and every failure goes through
 * FragmentErrorHandler.
 */
package com.velroren.reader.ui.home.presenter;

import android.os.Bundle;

import io.reactivex.functions.BiConsumer;
import io.reactivex.Observable;

import com.velroren.reader.api.callback.FragmentErrorHandler;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.base.BasePresenter;
import com.velroren.reader.bean.BannerBean;
import com.velroren.reader.bean.BookList;
import com.velroren.reader.bean.ListAckBase;
import com.velroren.reader.bean.ObjectAckBase;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.home.fragment.BoyFragment;
import com.velroren.reader.utils.LogUtils;

import javax.inject.Inject;

import nucleus5.presenter.Factory;

public class BookStoreBoyPresenter extends BasePresenter<BoyFragment> {
    /**
     * Each ID belongs to one registration below and one getter, so the six values must stay
     * distinct within this presenter.
     */
    private static final int REQUEST_GET_HOT_BOOKS = 13;
    private static final int REQUEST_GET_OLD_BOOKS = 12;
    private static final int REQUEST_GET_LOVE_BOOKS = 11;
    private static final int REQUEST_GET_RECOMMAND_BOOKS = 10;
    private static final int REQUEST_GET_FREE_BOOKS = 9;
    private static final int REQUEST_GET_BANNERS = 26;

    /**
     * Every factory dereferences this field, so it must be injected before any getter calls start.
     */
    @Inject
    ReaderService bookApi;

    /**
     * These fields hold request parameters. Each getter writes its field and its factory reads it,
     * and only the latest value is kept, so calling a getter again with a new category changes
     * what the next factory run sends.
     */
    private String bannerCategory;
    private String freeCategory;
    private String recommendCategory;
    private String loveCategory;
    private String oldCategory;
    private String hotCategory;

    /**
     * This override only delegates to BasePresenter and adds no behaviour of its own.
     */
    @Override
    protected void onTakeView(BoyFragment boyFragment) {
        super.onTakeView(boyFragment);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        // The base onCreate runs before any restartable is registered, so Nucleus has its own
        // state ready when the registrations below arrive.
        super.onCreate(savedState);
        // restartableFirst keeps only the first emission of the factory's Observable and delivers
        // it, or its error, to the fragment once one is attached.
        restartableFirst(REQUEST_GET_BANNERS, new Factory() {
            @Override
            public Observable<ListAckBase<BannerBean>> create() {
                // Logs the concrete ReaderService class that was injected, each time a request is
                // built.
                LogUtils.log("model", bookApi.getClass().getName());
                // bannerCategory is read at this moment, not at registration. doOnNext comes
                // before compose, so ResponseLogger sees each response before ApiTransformer is
                // applied.
                return bookApi.getBanners(bannerCategory, 2)
                        .doOnNext(new ResponseLogger<ListAckBase<BannerBean>>())
                        .compose(new ApiTransformer<ListAckBase<BannerBean>>());
            }
        }, new BiConsumer<BoyFragment, ListAckBase<BannerBean>>() {
            @Override
            public void accept(BoyFragment boyFragment, ListAckBase<BannerBean> bannerBeanListAckBase) throws Exception {
                // Only the banner callback dismisses loading. The five book-list callbacks leave
                // it alone, so the indicator is hidden on success only when the banner response
                // arrives.
                boyFragment.dismissLoading();
                LogUtils.log("获取的图片信息",bannerBeanListAckBase.getBody().toString());
                // 管理请求返回的列表
                boyFragment.showBanner(bannerBeanListAckBase.getBody());
            }
        }, new FragmentErrorHandler<BoyFragment, Throwable>() {
            // This only forwards to FragmentErrorHandler, so every failure is handled the same way
            // there.
            @Override
            public void accept(BoyFragment boyFragment, Throwable throwable) throws Exception {
                super.accept(boyFragment, throwable);
            }
        });

        // For the free shelf, getBookList gets (category, start, limit) in the same order that
        // BooksTypeMorePresenter passes them, so this asks for start 1 and limit 6.
        restartableFirst(REQUEST_GET_FREE_BOOKS, new Factory() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookApi.getClass().getName());
                return bookApi.getBookList(freeCategory, 1, 6)
                        .doOnNext(new ResponseLogger<ObjectAckBase<BookList>>())
                        .compose(new ApiTransformer<ObjectAckBase<BookList>>());
            }
        }, new BiConsumer<BoyFragment, ObjectAckBase<BookList>>() {
            @Override
            public void accept(BoyFragment boyFragment, ObjectAckBase<BookList> bookListObjectAckBase) throws Exception {
                LogUtils.log("图书列表",bookListObjectAckBase.getBody().toString());
                boyFragment.showFreeBooks(bookListObjectAckBase.getBody());
            }
        }, new FragmentErrorHandler<BoyFragment, Throwable>() {
            @Override
            public void accept(BoyFragment boyFragment, Throwable throwable) throws Exception {
                super.accept(boyFragment, throwable);
            }
        });

        // The recommended shelf uses the same start 1 and limit 6 and differs only in its field
        // and in the fragment method it calls.
        restartableFirst(REQUEST_GET_RECOMMAND_BOOKS, new Factory() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookApi.getClass().getName());
                return bookApi.getBookList(recommendCategory, 1, 6)
                        .doOnNext(new ResponseLogger<ObjectAckBase<BookList>>())
                        .compose(new ApiTransformer<ObjectAckBase<BookList>>());
            }
        }, new BiConsumer<BoyFragment, ObjectAckBase<BookList>>() {
            @Override
            public void accept(BoyFragment boyFragment, ObjectAckBase<BookList> bookListObjectAckBase) throws Exception {
                LogUtils.log("图书列表",bookListObjectAckBase.getBody().toString());
                boyFragment.showRecommendBooks(bookListObjectAckBase.getBody());
            }
        }, new FragmentErrorHandler<BoyFragment, Throwable>() {
            @Override
            public void accept(BoyFragment boyFragment, Throwable throwable) throws Exception {
                super.accept(boyFragment, throwable);
            }
        });

        // The love shelf is built the same way, reading loveCategory and filling showLoveBooks.
        restartableFirst(REQUEST_GET_LOVE_BOOKS, new Factory() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookApi.getClass().getName());
                return bookApi.getBookList(loveCategory, 1, 6)
                        .doOnNext(new ResponseLogger<ObjectAckBase<BookList>>())
                        .compose(new ApiTransformer<ObjectAckBase<BookList>>());
            }
        }, new BiConsumer<BoyFragment, ObjectAckBase<BookList>>() {
            @Override
            public void accept(BoyFragment boyFragment, ObjectAckBase<BookList> bookListObjectAckBase) throws Exception {
                LogUtils.log("图书列表",bookListObjectAckBase.getBody().toString());
                boyFragment.showLoveBooks(bookListObjectAckBase.getBody());
            }
        }, new FragmentErrorHandler<BoyFragment, Throwable>() {
            @Override
            public void accept(BoyFragment boyFragment, Throwable throwable) throws Exception {
                super.accept(boyFragment, throwable);
            }
        });

        // The old shelf is built the same way, reading oldCategory and filling showOldBooks.
        restartableFirst(REQUEST_GET_OLD_BOOKS, new Factory() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookApi.getClass().getName());
                return bookApi.getBookList(oldCategory, 1, 6)
                        .doOnNext(new ResponseLogger<ObjectAckBase<BookList>>())
                        .compose(new ApiTransformer<ObjectAckBase<BookList>>());
            }
        }, new BiConsumer<BoyFragment, ObjectAckBase<BookList>>() {
            @Override
            public void accept(BoyFragment boyFragment, ObjectAckBase<BookList> bookListObjectAckBase) throws Exception {
                LogUtils.log("图书列表",bookListObjectAckBase.getBody().toString());
                boyFragment.showOldBooks(bookListObjectAckBase.getBody());
            }
        }, new FragmentErrorHandler<BoyFragment, Throwable>() {
            @Override
            public void accept(BoyFragment boyFragment, Throwable throwable) throws Exception {
                super.accept(boyFragment, throwable);
            }
        });

        // The hot shelf is built the same way, reading hotCategory and filling showHotBooks.
        restartableFirst(REQUEST_GET_HOT_BOOKS, new Factory() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookApi.getClass().getName());
                return bookApi.getBookList(hotCategory, 1, 6)
                        .doOnNext(new ResponseLogger<ObjectAckBase<BookList>>())
                        .compose(new ApiTransformer<ObjectAckBase<BookList>>());
            }
        }, new BiConsumer<BoyFragment, ObjectAckBase<BookList>>() {
            @Override
            public void accept(BoyFragment boyFragment, ObjectAckBase<BookList> bookListObjectAckBase) throws Exception {
                LogUtils.log("图书列表",bookListObjectAckBase.getBody().toString());
                boyFragment.showHotBooks(bookListObjectAckBase.getBody());
            }
        }, new FragmentErrorHandler<BoyFragment, Throwable>() {
            @Override
            public void accept(BoyFragment boyFragment, Throwable throwable) throws Exception {
                super.accept(boyFragment, throwable);
            }
        });
    }

    public void getBanner(String bannerCategory) {
        // The category is stored before start because the factory reads the field only when start
        // runs it. Swapping these two lines would send the previous, or a null, category.
        this.bannerCategory = bannerCategory;
        start(REQUEST_GET_BANNERS);
    }

    /**
     * Same store-then-start pattern as getBanner, for the free shelf.
     */
    public void getBooksFree(String freeCategory) {
        this.freeCategory = freeCategory;
        start(REQUEST_GET_FREE_BOOKS);
    }

    /**
     * Same store-then-start pattern, for the recommended shelf.
     */
    public void getBooksRecommend(String recommendCategory) {
        this.recommendCategory = recommendCategory;
        start(REQUEST_GET_RECOMMAND_BOOKS);
    }

    /**
     * Same store-then-start pattern, for the love shelf.
     */
    public void getBooksLove(String loveCategory) {
        this.loveCategory = loveCategory;
        start(REQUEST_GET_LOVE_BOOKS);
    }

    /**
     * Same store-then-start pattern, for the old shelf.
     */
    public void getBooksOld(String oldCategory) {
        this.oldCategory = oldCategory;
        start(REQUEST_GET_OLD_BOOKS);
    }

    /**
     * Same store-then-start pattern, for the hot shelf.
     */
    public void getBooksHot(String hotCategory) {
        this.hotCategory = hotCategory;
        start(REQUEST_GET_HOT_BOOKS);
    }
}
