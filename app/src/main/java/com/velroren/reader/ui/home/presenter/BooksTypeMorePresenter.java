/*
 * Fetches one page of a category's books for BooksTypeMoreActivity. getMoreBooks records the
 * category, start and limit, then starts the single restartable, whose factory reads those fields
 * when it builds the request. On success the list goes to showBookList, and on any error the
 * activity shows its no-network view.
 */
package com.velroren.reader.ui.home.presenter;

import android.os.Bundle;

import io.reactivex.functions.BiConsumer;
import io.reactivex.Observable;

import com.velroren.reader.network.handler.ActivityErrorHandler;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.base.BasePresenter;
import com.velroren.reader.bean.BookList;
import com.velroren.reader.bean.ObjectAckBase;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.home.activity.BooksTypeMoreActivity;
import com.velroren.reader.utils.LogUtils;

import javax.inject.Inject;

import nucleus5.presenter.Factory;

public class BooksTypeMorePresenter extends BasePresenter<BooksTypeMoreActivity> {
    private static final int REQUEST_GET_MORE_BOOKS = 8;

    @Inject
    ReaderService bookApi;

    private String category;

    /**
     * start and limit are passed straight to getBookList. The store-page presenters call the same
     * method with start 1 and limit 6.
     */
    private int start;

    private int limit;

    @Override
    protected void onTakeView(BooksTypeMoreActivity attachedView) {
        super.onTakeView(attachedView);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_GET_MORE_BOOKS, new Factory() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookApi.getClass().getName());
                return bookApi.getBookList(category, start, limit)
                        .doOnNext(new ResponseLogger<ObjectAckBase<BookList>>())
                        .compose(new ApiTransformer<ObjectAckBase<BookList>>());
            }
        }, new BiConsumer<BooksTypeMoreActivity, ObjectAckBase<BookList>>() {
            @Override
            public void accept(BooksTypeMoreActivity booksTypeMoreActivity, ObjectAckBase<BookList> bookListObjectAckBase) throws Exception {
                LogUtils.log("图书列表",bookListObjectAckBase.getBody().toString());
                booksTypeMoreActivity.showBookList(bookListObjectAckBase.getBody());
            }
        }, new ActivityErrorHandler<BooksTypeMoreActivity, Throwable>() {
            // Every throwable leads to showNoNetView, and ActivityErrorHandler's own accept is not
            // called.
            @Override
            public void accept(BooksTypeMoreActivity booksTypeMoreActivity, Throwable throwable) throws Exception {
                booksTypeMoreActivity.showNoNetView();
            }
        });
    }

    public void getMoreBooks(String category,int start,int limit) {
        // All three fields are set before start because the factory reads them only when the
        // request launches.
        this.category = category;
        this.start = start;
        this.limit = limit;
        start(REQUEST_GET_MORE_BOOKS);
    }
}
