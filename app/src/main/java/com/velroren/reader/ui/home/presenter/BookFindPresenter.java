/*
 * Runs two keyword-driven book requests for the find-books screen as Nucleus restartables
 * registered in onCreate. Each public method stores its keyword in a field and then starts the
 * matching restartable, whose factory reads that field when it builds the request, so the field
 * must be set before start. Each response is logged and passed through ApiTransformer, and only
 * its first result or error is delivered to the attached FindBooksActivity.
 */
package com.velroren.reader.ui.home.presenter;

import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import com.velroren.reader.base.BasePresenter;
import com.velroren.reader.bean.BookList;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.bean.ListAckBase;
import com.velroren.reader.bean.ObjectAckBase;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.network.handler.ActivityErrorHandler;
import com.velroren.reader.network.handler.ResponseLogger;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.ui.home.activity.FindBooksActivity;
import com.velroren.reader.utils.LogUtils;

import javax.inject.Inject;

import nucleus5.presenter.Factory;

public class BookFindPresenter extends BasePresenter<FindBooksActivity> {
    /**
     * Keyword for the list request; it is read only when that factory runs, so it holds whatever
     * getBooksHot stored last.
     */
    private String bookKeyword;

    @Inject
    ReaderService bookRepository;
    private String findKeyword;

    @Override
    protected void onTakeView(FindBooksActivity findBooksActivity) {
        super.onTakeView(findBooksActivity);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // restartableFirst delivers only the first item or error, and only once a view is
        // attached. A list failure shows the no-network state and never calls the base handler.
        restartableFirst(13, new Factory<Observable<ObjectAckBase<BookList>>>() {
            @Override
            public Observable<ObjectAckBase<BookList>> create() {
                LogUtils.log("model", bookRepository.getClass().getName());
                return BookFindPresenter.this.bookRepository.getBookList(BookFindPresenter.this.bookKeyword, 1, 6)
                        .doOnNext(new ResponseLogger<>()).compose(new ApiTransformer<>());
            }
        }, new BiConsumer<FindBooksActivity, ObjectAckBase<BookList>>() {
            @Override
            public void accept(FindBooksActivity findBooksActivity, ObjectAckBase<BookList> objectAckBase) throws Exception {
                findBooksActivity.showBookList(objectAckBase.getBody());
            }
        }, new ActivityErrorHandler<FindBooksActivity, Throwable>() {
            @Override
            public void accept(FindBooksActivity findBooksActivity, Throwable throwable) throws Exception {
                findBooksActivity.showNoNet();
            }
        });


        // On a search failure the loading indicator is closed before the base handler sees the
        // error.
        this.restartableFirst(17, new Factory<Observable<ListAckBase<BooksBean>>>() {
            @Override
            public Observable<ListAckBase<BooksBean>> create() {
                LogUtils.log("model", bookRepository.getClass().getName());
                return BookFindPresenter.this.bookRepository.findBooks(BookFindPresenter.this.findKeyword)
                        .doOnNext(new ResponseLogger<>()).compose(new ApiTransformer<>());
            }
        }, new BiConsumer<FindBooksActivity, ListAckBase<BooksBean>>() {
            @Override
            public void accept(FindBooksActivity findBooksActivity, ListAckBase<BooksBean> listAckBase) throws Exception {
                findBooksActivity.showSearchResult(listAckBase.getBody());
            }
        }, new ActivityErrorHandler<FindBooksActivity, Throwable>() {
            @Override
            public void accept(FindBooksActivity findBooksActivity, Throwable throwable) throws Exception {
                findBooksActivity.dismissLoading();
                super.accept(findBooksActivity, throwable);
            }
        });

    }

    public void getBooksHot(String bookKeyword) {
        this.bookKeyword = bookKeyword;
        // start disposes any running request under the same id and builds a new one, so a fresh
        // keyword replaces an older pending request.
        start(13);
    }

    public void getFindBook(String findKeyword) {
        this.findKeyword = findKeyword;
        start(17);
    }
}
