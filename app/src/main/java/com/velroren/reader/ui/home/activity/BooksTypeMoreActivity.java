/*
 * Shows one book category as a paged list and lets the user open a book or add it to the local
 * bookshelf. The category id comes in through the launch bundle. The presenter fetches pages of 10
 * books and answers through showBookList, showNoNetView or showNoDataView. Two flags decide what a
 * result does: isFirstLoad makes it replace the list, and isLoadingMore makes it append.
 * Swipe-to-refresh, the reset button and taps on the empty views all reload page 1. The adapter's
 * load-more callback asks for the next page while fewer books are loaded than the list's reported
 * book count.
 */
package com.velroren.reader.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.BookList;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.ui.home.adapter.ClassifyBookAdapter;
import com.velroren.reader.ui.home.presenter.BooksTypeMorePresenter;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.StringUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.ListUtils;

import java.util.List;

import nucleus5.factory.RequiresPresenter;
import nucleus5.factory.PresenterFactory;
import org.greenrobot.eventbus.EventBus;

//find more
@RequiresPresenter(BooksTypeMorePresenter.class)
public class BooksTypeMoreActivity extends BaseActivity<BooksTypeMorePresenter> implements BaseView{

    @BindView(R.id.rc_more_books)
    RecyclerView mRcMoreBooks;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.hreader_ll_back)
    LinearLayout mHreaderLlBack;
    @BindView(R.id.hreader_tv_title)
    TextView mHreaderTvTitle;
    @BindView(R.id.rc_title)
    RelativeLayout mRcTitle;
    @BindView(R.id.hreader_tv_end)
    TextView mHreaderTvEnd;
    @BindView(R.id.btn_reset)
    FloatingActionButton mBtnReset;

    private ClassifyBookAdapter bookAdapter;
    private List<BooksBean> books;

    private View noNetView;
    private View noDataView;
    private String typeBookName;
    private String typeId;

    private int totalCount;
    private boolean isFirstLoad = true;
    private boolean isLoadingMore;
    private int currentPage = 1;
    private String serviceUrl;
    private BookList bookList;
    private boolean hasPendingLoad;
    @Override
    public void initData(Bundle bundle) {
        typeBookName = bundle.getString("typebook");
        typeId = bundle.getString("typeid");
    }

    @Override
    public void initViewsAndEvents(View view) {
        mHreaderTvTitle.setText(typeBookName);
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The spinner runs from the start and is turned off by whichever presenter callback
        // arrives first.
        mRefresh.setRefreshing(true);
    }

    @Override
    public void initView(Context context) {
        // The first page request goes out before the adapter is built. The result callbacks use
        // bookAdapter, so they must arrive after this method returns.
        bindBackButton();
        initServiceUrlAndLoad();
        initAdapter();
        setupRefreshListeners();
    }

    private void initAdapter() {
        bookAdapter = new ClassifyBookAdapter(this, R.layout.item_content_classify_vertical_layout);
        bookAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped book is passed to BookInfoActivity as a Serializable under the key
                // "bookinfo".
                bundle.putSerializable("bookinfo", bookAdapter.getData().get(position));
                LogUtils.log("选择的书籍", bookAdapter.getData().get(position).toString());
                startActivityWithBundle(BookInfoActivity.class, bundle);
            }
        });
        bookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_add_book) {
                    // The position indexes books, the list that first-page results replace and
                    // later pages append to.
                    addToBookshelf(books.get(position));
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcMoreBooks.setLayoutManager(linearLayoutManager);
        mRcMoreBooks.setAdapter(bookAdapter);
        //初始化noDataView和noNetView
        noNetView = getLayoutInflater().inflate(R.layout.no_net_layout, (ViewGroup) mRcMoreBooks.getParent(), false);
        noDataView = getLayoutInflater().inflate(R.layout.no_data_layout, (ViewGroup) mRcMoreBooks.getParent(), false);
        LinearLayout mLlSeriviceNoNet = (LinearLayout) noNetView.findViewById(R.id.ll_service);
        LinearLayout mLlSeriviceNoData = (LinearLayout) noDataView.findViewById(R.id.ll_service);

        // In both empty views the service row opens serviceUrl, while a tap anywhere else on the
        // view reloads page 1.
        mLlSeriviceNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openServiceUrl();
            }
        });

        mLlSeriviceNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openServiceUrl();
            }
        });

        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });

        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
    }

    private void addToBookshelf(final BooksBean book) {
        // Asks for confirmation first. On confirm, the database check and write run on a new
        // thread, and the result is reported through toastHandler so the toast and the loading
        // dismissal happen on the main thread.
        showTwoButtonDialog("确定添加" + book.getBookName() + "到书架吗？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BookInfoDao dao = new BookInfoDao(BooksTypeMoreActivity.this);
                        // A book whose id is already stored only sends message 1, and nothing is
                        // written.
                        if (dao.bookExist(book.getBookId())) {
                            toastHandler.sendEmptyMessage(1);
                        } else {
                            //没有则添加进去
                            final BookInfo bookInfo = new BookInfo();
                            bookInfo.setAuthor(book.getAuthor());
                            bookInfo.setBookId(book.getBookId());
                            bookInfo.setBookName(book.getBookName());
                            bookInfo.setPicUrl(book.getPicUrl());
                            bookInfo.setBookStatus(book.getBookStatus());
                            bookInfo.setBookType(book.getBookType());
                            bookInfo.setCategoryName(book.getCategoryName());
                            bookInfo.setLastChapterId(book.getLastChapterId());
                            bookInfo.setComplete_state(book.getComplete_state());
                            // A new shelf entry starts at offset 0 of chapter id 1.
                            bookInfo.setLastOffSet(0);
                            bookInfo.setChapId(1);
                            dao.addBook(bookInfo);
                            toastHandler.sendEmptyMessage(2);
                            // Posted after addBook returns, from the worker thread, so subscribers
                            // receive a book that is already stored.
                            EventBus.getDefault().post(bookInfo);
                        }
                    }
                }).start();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissLoading();
            }
        });
    }

    //1：书架中已存在，2：添加成功
    private Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dismissLoading();
                    ToastUtils.showToast(BooksTypeMoreActivity.this, "已经添加到书架，请勿重复添加");
                    break;
                case 2:
                    dismissLoading();
                    ToastUtils.showToast(BooksTypeMoreActivity.this, "添加成功");
                    break;
            }
        }
    };

    private void loadMore() {
        // bookList holds the last successful result, and its book count is the total for the
        // category. For example, with a total of 25: after page 1 there are 10 books, so page 2 is
        // requested; after page 3 there are 25, so loading ends.
        if (books.size() < bookList.getBangDanInfo().getBookCount()) {
            isLoadingMore = true;
            // The page number goes up before the request is sent; showNoNetView takes it back
            // when that page fails, so asking again asks for the same page.
            currentPage++;
            getPresenter().getMoreBooks(typeId, currentPage, 10);
        } else {
            bookAdapter.loadMoreEnd();
        }
    }

    private void setupRefreshListeners() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
    }

    private void refreshData() {
        // Setting isFirstLoad makes the next result replace the list instead of appending.
        // currentPage goes back to 1 so later load-more calls count from there.
        mRefresh.setRefreshing(true);
        isFirstLoad = true;
        currentPage = 1;
        getPresenter().getMoreBooks(typeId, 1, 10);
    }

    private void initServiceUrlAndLoad() {
        // The service link is read from preferences and may be empty. In that case openServiceUrl
        // only shows a login toast.
        serviceUrl = PrefsUtils.getString(getContext(), "qqurl");
        getPresenter().getMoreBooks(typeId, 1, 10);
    }

    @Override
    protected void initInjector() {
        super.initInjector();
        final PresenterFactory presenterFactory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory() {

            public BooksTypeMorePresenter createPresenter() {
                BooksTypeMorePresenter presenter = (BooksTypeMorePresenter) presenterFactory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_books_type_more;
    }

    @Override
    public void injectComponent(AppComponent appComponent) {

    }

    public void showNoNetView() {
        // The empty view appears only while the adapter holds no data, so a failed extra page
        // leaves the loaded books visible. The load-more footer is marked as failed.
        mRefresh.setRefreshing(false);
        bookAdapter.setEmptyView(noNetView);
        if (isLoadingMore) {
            isLoadingMore = false;
            currentPage--;
            bookAdapter.loadMoreFail();
        }
    }

    public void showNoDataView() {
        mRefresh.setRefreshing(false);
        bookAdapter.setEmptyView(noDataView);
    }

    public void showBookList(BookList bookList) {
        mRefresh.setRefreshing(false);
        // A result with no books or no list info goes to the no-data view, and the stored bookList
        // stays as it was.
        if (ListUtils.isEmpty(bookList.getBooks()) | bookList.getBangDanInfo() == null) {
            showNoDataView();
        } else {
            this.bookList = bookList;
            mHreaderTvTitle.setText(bookList.getBangDanInfo().getBangDanName());
            // On a first load the result becomes the whole list. If the first page already reaches
            // the total, for example 8 books with a total of 8, load-more ends at once.
            if (isFirstLoad) {
                isLoadingMore = false;
                books = bookList.getBooks();
                mRefresh.setRefreshing(false);
                isFirstLoad = false;
                bookAdapter.setNewData(books);
                if (books.size() >= bookList.getBangDanInfo().getBookCount()) {
                    bookAdapter.loadMoreEnd();
                }
            } else if (isLoadingMore) {
                isFirstLoad = false;
                isLoadingMore = false;
                // Later pages are appended in place to books, the list given to setNewData, and
                // notifyDataSetChanged then redraws it.
                books.addAll(bookList.getBooks());
                if (books.size() >= bookList.getBangDanInfo().getBookCount()) {
                    bookAdapter.loadMoreEnd();
                } else {
                    bookAdapter.loadMoreComplete();
                }
                bookAdapter.notifyDataSetChanged();
            }
        }
    }

    private void openServiceUrl() {
        // With no stored link the user gets a login prompt. Otherwise the link opens through an
        // ACTION_VIEW intent that carries an "id" extra.
        if (StringUtils.isEmpty(serviceUrl)) {
            ToastUtils.showToast(getContext(), "请登录");
        } else {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(serviceUrl));
            it.putExtra("id", "123456");
            startActivity(it);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate, and every @BindView field stays null until this call.
        ButterKnife.bind(this);
    }
}
