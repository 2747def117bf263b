/*
 * Shows one book's details and drives reading it. initData takes either the whole book or only its
 * id. initView then shows the book at once or asks the presenter to fetch it. setBookAndRefresh
 * fills the views and asks the presenter for the chapter list and the hot books, whose results
 * land in onChaptersLoaded and showMoreBooks. Reading runs startReading, which shelves the book
 * and loads its shelf record, then resumeReading, which opens the reader once that record's
 * chapter file is on disk.
 */
package com.velroren.reader.ui.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.BookList;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.bean.ChapterBean;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.ui.home.adapter.ClassifyAdapter;
import com.velroren.reader.ui.home.presenter.BookInfoPresenter;
import com.velroren.reader.ui.reader.HReaderBookActivity;
import com.velroren.reader.ui.reader.ReaderPathUtils;
import com.velroren.reader.utils.ImageLoader;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.utils.file.FileSaver;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import nucleus5.factory.PresenterFactory;
import nucleus5.factory.RequiresPresenter;

/**
 * A book's details (from the "bookinfo" extra, or fetched for the "book_id" extra): read it from
 * where the shelf left it, put it on the shelf, open its contents, and more books (the hot ones).
 */
@RequiresPresenter(BookInfoPresenter.class)
public class BookInfoActivity extends BaseActivity<BookInfoPresenter> implements BaseView {

    /**
     * Null until the extra supplies it or setBookAndRefresh sets it; reading and the contents
     * button do nothing while it is null.
     */
    private BooksBean book;
    /**
     * Every presenter call and chapter path in this screen uses this string, not book's own id.
     */
    private String bookId;
    /**
     * The shelf record loaded in startReading; resumeReading reads its chapter id, so startReading
     * must run first.
     */
    private BookInfo bookInfo;
    /**
     * Stays 0 until onChaptersLoaded runs; the contents button passes it on as
     * "book_chapter_size".
     */
    private int chapterCount;
    private View rootView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_info;
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
    }

    @Override
    public void initData(Bundle bundle) {
        book = (BooksBean) bundle.getSerializable("bookinfo");
        // A book in the extras wins over "book_id"; with neither extra, bookId is null.
        bookId = book != null ? String.valueOf(book.getBookId()) : bundle.getString("book_id");
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        this.rootView = rootView;
        bindBackButton();
        rootView.findViewById(R.id.tv_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReading();
            }
        });
        rootView.findViewById(R.id.tv_add_shelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(getContext(), addToShelf() ? "添加成功" : "已经添加到书架，请勿重复添加");
            }
        });
        rootView.findViewById(R.id.tv_contents).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the book itself, since its name and the whole bean go into the extras for
                // the chapter list.
                if (book != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("book_id", bookId);
                    bundle.putString("book_name", book.getBookName());
                    bundle.putInt("book_chapter_size", chapterCount);
                    bundle.putSerializable("bookinfo", book);
                    startActivityWithBundle(ChapterListActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void initView(Context context) {
        // With only an id, the details come from the presenter; with a book, they are shown at
        // once.
        if (book == null) {
            getPresenter().getBookInfo(bookId);
        } else {
            setBookAndRefresh(book);
        }
    }

    @Override
    protected void initInjector() {
        super.initInjector();
        // The base factory is captured before it is replaced, so the wrapper can still create each
        // presenter and inject it from the app component before it is used.
        final PresenterFactory<BookInfoPresenter> factory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory<BookInfoPresenter>() {
            @Override
            public BookInfoPresenter createPresenter() {
                BookInfoPresenter presenter = factory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }

    /** Shows the book, then asks for its chapters and for the hot books. */
    public void setBookAndRefresh(BooksBean book) {
        // Stored so that the read and contents buttons, which check book, start working once a
        // fetched book arrives.
        this.book = book;
        ((TextView) rootView.findViewById(R.id.hreader_tv_title)).setText(book.getBookName());
        ((TextView) rootView.findViewById(R.id.tv_book_name)).setText(book.getBookName());
        ((TextView) rootView.findViewById(R.id.tv_author)).setText(book.getAuthor());
        ((TextView) rootView.findViewById(R.id.tv_type)).setText(book.getCategoryName());
        ((TextView) rootView.findViewById(R.id.tv_desc)).setText(book.getDescription());
        ImageLoader.load(this, book.getPicUrl(), (ImageView) rootView.findViewById(R.id.iv_cover));
        // Both requests go by bookId from the extras, not by the id inside the book just shown.
        getPresenter().getChapterLIst(bookId);
        getPresenter().getBooksHot("33");
    }

    public void onChaptersLoaded(List<ChapterBean> chapters) {
        // A null list counts as 0 chapters; with 120 chapters the label reads "目录 共120章".
        chapterCount = chapters == null ? 0 : chapters.size();
        ((TextView) rootView.findViewById(R.id.tv_contents)).setText("目录 共" + chapterCount + "章");
    }

    public void showMoreBooks(BookList bookList) {
        RecyclerView more = (RecyclerView) rootView.findViewById(R.id.rc_more);
        // A new adapter is built on each call, so a later answer replaces the whole grid.
        final ClassifyAdapter adapter = new ClassifyAdapter(this, R.layout.item_content_classify_layout, bookList);
        more.setLayoutManager(new GridLayoutManager(this, 3));
        more.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The clicked bean is read from the adapter's current data and passed as
                // "bookinfo". The new screen therefore shows it without fetching.
                bundle.putSerializable("bookinfo", adapter.getData().get(position));
                startActivityWithBundle(BookInfoActivity.class, bundle);
            }
        });
    }

    /** Puts the book on the shelf at its first chapter; false when it is there already. */
    private boolean addToShelf() {
        BookInfoDao dao = new BookInfoDao(this);
        // A null book or an id already in the shelf table both give false, and nothing is written.
        if (book == null || dao.bookExist(book.getBookId())) {
            return false;
        }
        BookInfo info = new BookInfo();
        info.setAuthor(book.getAuthor());
        info.setBookId(book.getBookId());
        info.setBookName(book.getBookName());
        info.setPicUrl(book.getPicUrl());
        info.setBookStatus(book.getBookStatus());
        info.setBookType(book.getBookType());
        info.setCategoryName(book.getCategoryName());
        info.setLastChapterId(book.getLastChapterId());
        info.setComplete_state(book.getComplete_state());
        // A new shelf entry starts at chapter id 1 and offset 0, so the first read begins at the
        // start.
        info.setLastOffSet(0);
        info.setChapId(1);
        dao.addBook(info);
        // Posts the saved record on the default EventBus so subscribers learn of the new shelf
        // entry.
        EventBus.getDefault().post(info);
        return true;
    }

    /** Reads from where the shelf left the book, fetching the chapter list and chapter as needed. */
    private void startReading() {
        if (book == null) {
            return;
        }
        // Ensures a record exists for the lookup below. The result is ignored because an existing
        // entry is not overwritten and keeps its saved chapter.
        addToShelf();
        // Read back from the table rather than built from book, so the chapter id is the one last
        // saved.
        bookInfo = new BookInfoDao(this).getBookInfoByid(book.getBookId());
        // The loading view stays up until resumeReading opens the reader or gives up.
        showLoading();
        // Without a saved chapter list, the presenter fetches it first; otherwise the flow
        // continues as if the list had just arrived.
        if (!ReaderPathUtils.hasChapterList(bookId)) {
            getPresenter().getChapterUrl(bookId, 1);
        } else {
            resumeReading(1);
        }
    }

    /** 1: the chapter list is there; 0: the chapter's text has come. Opens the reader once it is on disk. */
    public void resumeReading(int chapterIndex) {
        // When the saved chapter's file exists, the reader opens whatever the argument is.
        if (new File(FileSaver.getChapterPath(bookId, bookInfo.getChapId())).exists()) {
            dismissLoading();
            HReaderBookActivity.start(this, bookInfo);
        } else if (chapterIndex == 1) {
            // The list is there but the text is missing, so the saved chapter's text is requested.
            getPresenter().getChapter(bookId, String.valueOf(bookInfo.getChapId()), 0);
        } else {
            // The text should have arrived, yet the file is still missing, so loading ends without
            // opening the reader.
            dismissLoading();
        }
    }
}
