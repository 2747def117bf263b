/*
 * Loads the girl book-store page: one banner list and five book lists from the injected
 * ReaderService, each delivered to the attached GirlFragment. onCreate registers six Nucleus
 * first-result restartables keyed by the request IDs. Each public getter records its category in a
 * field and then starts the matching restartable, whose factory reads that field when it builds
 * the request. Success callbacks hand each response body to the fragment, and every failure is
 * routed through FragmentErrorHandler.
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
import com.velroren.reader.ui.home.fragment.GirlFragment;
import com.velroren.reader.utils.LogUtils;

import javax.inject.Inject;

import nucleus5.presenter.Factory;

public class BookStoreGirlPresenter extends BasePresenter<GirlFragment> {
    /**
     * The six IDs (3 to 7 for the shelves, 27 for banners) each map to exactly one registration
     * and one getter, so they must stay distinct within this presenter.
     */
    private static final int REQUEST_GET_HOT_BOOKS = 7;
    private static final int REQUEST_GET_OLD_BOOKS = 6;
    private static final int REQUEST_GET_LOVE_BOOKS = 5;
    private static final int REQUEST_GET_RECOMMAND_BOOKS = 4;
    private static final int REQUEST_GET_FREE_BOOKS = 3;
    private static final int REQUEST_GET_BANNERS = 27;

    /**
     * Each factory calls this field, so injection must complete before any getter triggers start.
     */
    @Inject
    ReaderService bookApi;

    /**
     * These fields are parameters shared between the getters, which write them, and the factories,
     * which read them lazily. Only the most recent value survives, so a new call with another
     * category changes what the next request sends.
     */
    private String bannerCategory;
    private String freeCategory;
    private String recommendCategory;
    private String loveCategory;
    private String oldCategory;
    private String hotCategory;

    /**
     * This override only passes the view through to BasePresenter.
     */
    @Override
    protected void onTakeView(GirlFragment attachedView) {
        super.onTakeView(attachedView);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst takes just the first emission of the built Observable and hands it, or
        // its error, to the fragment once one is attached.
        restartableFirst(REQUEST_GET_BANNERS, new Factory() {
            @Override
            public Observable<ListAckBase<BannerBean>> create() {
                // Records which ReaderService implementation was injected, every time this request
                // is created.
                LogUtils.log("model", bookApi.getClass().getName());
                // bannerCategory is read when the factory runs. The logger sits before the
                // transformer, so it sees each response before ApiTransformer is applied.
                return bookApi.getBanners(bannerCategory, 2)
                        .doOnNext(new ResponseLogger<ListAckBase<BannerBean>>())
                        .compose(new ApiTransformer<ListAckBase<BannerBean>>());
            }
        }, new BiConsumer<GirlFragment, ListAckBase<BannerBean>>() {
            @Override
            public void accept(GirlFragment girlFragment, ListAckBase<BannerBean> bannerBeanListAckBase) throws Exception {
                // Of the six callbacks, only this one dismisses loading, so the indicator is
                // cleared on success only when banners arrive, whatever the shelves do.
                girlFragment.dismissLoading();
                LogUtils.log("获取的图片信息",bannerBeanListAckBase.getBody().toString());
                // 管理请求返回的列表
                girlFragment.showBanner(bannerBeanListAckBase.getBody());
            }
        }, new FragmentErrorHandler<GirlFragment, Throwable>() {
            // This forwards straight to FragmentErrorHandler, so failures get no extra handling
            // here.
            @Override
            public void accept(GirlFragment girlFragment, Throwable throwable) throws Exception {
                super.accept(girlFragment, throwable);
            }
        });

        // getBookList takes (category, start, limit), so the free shelf asks for start 1 and limit
        // 6.
        restartableFirst(REQUEST_GET_FREE_BOOKS, new Factory() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookApi.getClass().getName());
                return bookApi.getBookList(freeCategory, 1, 6)
                        .doOnNext(new ResponseLogger<ObjectAckBase<BookList>>())
                        .compose(new ApiTransformer<ObjectAckBase<BookList>>());
            }
        }, new BiConsumer<GirlFragment, ObjectAckBase<BookList>>() {
            @Override
            public void accept(GirlFragment girlFragment, ObjectAckBase<BookList> bookListObjectAckBase) throws Exception {
                LogUtils.log("图书列表",bookListObjectAckBase.getBody().toString());
                girlFragment.showFreeBooks(bookListObjectAckBase.getBody());
            }
        }, new FragmentErrorHandler<GirlFragment, Throwable>() {
            @Override
            public void accept(GirlFragment girlFragment, Throwable throwable) throws Exception {
                super.accept(girlFragment, throwable);
            }
        });

        // The recommended shelf uses the same start 1 and limit 6 and differs only in its category
        // field and its fragment method.
        restartableFirst(REQUEST_GET_RECOMMAND_BOOKS, new Factory() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookApi.getClass().getName());
                return bookApi.getBookList(recommendCategory, 1, 6)
                        .doOnNext(new ResponseLogger<ObjectAckBase<BookList>>())
                        .compose(new ApiTransformer<ObjectAckBase<BookList>>());
            }
        }, new BiConsumer<GirlFragment, ObjectAckBase<BookList>>() {
            @Override
            public void accept(GirlFragment girlFragment, ObjectAckBase<BookList> bookListObjectAckBase) throws Exception {
                LogUtils.log("图书列表",bookListObjectAckBase.getBody().toString());
                girlFragment.showRecommendBooks(bookListObjectAckBase.getBody());
            }
        }, new FragmentErrorHandler<GirlFragment, Throwable>() {
            @Override
            public void accept(GirlFragment girlFragment, Throwable throwable) throws Exception {
                super.accept(girlFragment, throwable);
            }
        });

        // The love shelf follows the same shape, reading loveCategory and filling showLoveBooks.
        restartableFirst(REQUEST_GET_LOVE_BOOKS, new Factory() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookApi.getClass().getName());
                return bookApi.getBookList(loveCategory, 1, 6)
                        .doOnNext(new ResponseLogger<ObjectAckBase<BookList>>())
                        .compose(new ApiTransformer<ObjectAckBase<BookList>>());
            }
        }, new BiConsumer<GirlFragment, ObjectAckBase<BookList>>() {
            @Override
            public void accept(GirlFragment girlFragment, ObjectAckBase<BookList> bookListObjectAckBase) throws Exception {
                LogUtils.log("图书列表",bookListObjectAckBase.getBody().toString());
                girlFragment.showLoveBooks(bookListObjectAckBase.getBody());
            }
        }, new FragmentErrorHandler<GirlFragment, Throwable>() {
            @Override
            public void accept(GirlFragment girlFragment, Throwable throwable) throws Exception {
                super.accept(girlFragment, throwable);
            }
        });

        // The old shelf follows the same shape, reading oldCategory and filling showOldBooks.
        restartableFirst(REQUEST_GET_OLD_BOOKS, new Factory() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookApi.getClass().getName());
                return bookApi.getBookList(oldCategory, 1, 6)
                        .doOnNext(new ResponseLogger<ObjectAckBase<BookList>>())
                        .compose(new ApiTransformer<ObjectAckBase<BookList>>());
            }
        }, new BiConsumer<GirlFragment, ObjectAckBase<BookList>>() {
            @Override
            public void accept(GirlFragment girlFragment, ObjectAckBase<BookList> bookListObjectAckBase) throws Exception {
                LogUtils.log("图书列表",bookListObjectAckBase.getBody().toString());
                girlFragment.showOldBooks(bookListObjectAckBase.getBody());
            }
        }, new FragmentErrorHandler<GirlFragment, Throwable>() {
            @Override
            public void accept(GirlFragment girlFragment, Throwable throwable) throws Exception {
                super.accept(girlFragment, throwable);
            }
        });

        // The hot shelf follows the same shape, reading hotCategory and filling showHotBooks.
        restartableFirst(REQUEST_GET_HOT_BOOKS, new Factory() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookApi.getClass().getName());
                return bookApi.getBookList(hotCategory, 1, 6)
                        .doOnNext(new ResponseLogger<ObjectAckBase<BookList>>())
                        .compose(new ApiTransformer<ObjectAckBase<BookList>>());
            }
        }, new BiConsumer<GirlFragment, ObjectAckBase<BookList>>() {
            @Override
            public void accept(GirlFragment girlFragment, ObjectAckBase<BookList> bookListObjectAckBase) throws Exception {
                LogUtils.log("图书列表",bookListObjectAckBase.getBody().toString());
                girlFragment.showHotBooks(bookListObjectAckBase.getBody());
            }
        }, new FragmentErrorHandler<GirlFragment, Throwable>() {
            @Override
            public void accept(GirlFragment girlFragment, Throwable throwable) throws Exception {
                super.accept(girlFragment, throwable);
            }
        });
    }

    public void getBanner(String bannerCategory) {
        // The field must be written before start because the factory reads it only when start
        // launches the request. Reversing the order would send the previous, or a null, category.
        this.bannerCategory = bannerCategory;
        start(REQUEST_GET_BANNERS);
    }

    /**
     * Store-then-start, as in getBanner, for the free shelf.
     */
    public void getBooksFree(String freeCategory) {
        this.freeCategory = freeCategory;
        start(REQUEST_GET_FREE_BOOKS);
    }

    /**
     * Store-then-start, for the recommended shelf.
     */
    public void getBooksRecommend(String recommendCategory) {
        this.recommendCategory = recommendCategory;
        start(REQUEST_GET_RECOMMAND_BOOKS);
    }

    /**
     * Store-then-start, for the love shelf.
     */
    public void getBooksLove(String loveCategory) {
        this.loveCategory = loveCategory;
        start(REQUEST_GET_LOVE_BOOKS);
    }

    /**
     * Store-then-start, for the old shelf.
     */
    public void getBooksOld(String oldCategory) {
        this.oldCategory = oldCategory;
        start(REQUEST_GET_OLD_BOOKS);
    }

    /**
     * Store-then-start, for the hot shelf.
     */
    public void getBooksHot(String hotCategory) {
        this.hotCategory = hotCategory;
        start(REQUEST_GET_HOT_BOOKS);
    }
}
