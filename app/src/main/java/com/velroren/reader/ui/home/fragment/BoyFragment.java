/*
 * Fills the boy's tab of the book store with a banner carousel and five book sections. loadData
 * sends six presenter requests when the fragment attaches. The public show methods each take one
 * section's data, then build that section's adapter and click handlers. Pull-to-refresh
 * re-requests only the free section, and isRefreshing tells showBanner and showFreeBooks to update
 * their existing list and adapter rather than replace them. Adding a book to the shelf writes to
 * the database on a worker thread, and the result comes back through handler as message 1 (already
 * on the shelf) or 2 (added).
 */
package com.velroren.reader.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velroren.reader.R;
import com.velroren.reader.base.BaseFragment;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.BannerBean;
import com.velroren.reader.bean.BookList;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.ui.home.activity.BookInfoActivity;
import com.velroren.reader.ui.home.activity.BooksTypeMoreActivity;
import com.velroren.reader.ui.home.adapter.ClassifyAdapter;
import com.velroren.reader.ui.home.presenter.BookStoreBoyPresenter;
import com.velroren.reader.utils.BannerImageLoader;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.widget.RefreshLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.PresenterFactory;
import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动功能：书城男生活动界面
 */
@RequiresPresenter(BookStoreBoyPresenter.class)
public class BoyFragment extends BaseFragment<BookStoreBoyPresenter> implements BaseView {

    /**
     * Pull-to-refresh is allowed only while the app bar is fully expanded; see the offset listener
     * in onAttachContext.
     */
    @BindView(R.id.refresh)
    RefreshLayout mRefresh;
    @BindView(R.id.ll_classify)
    LinearLayout mLlClassify;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.ll_free)
    LinearLayout mLlFree;
    @BindView(R.id.rc_classify1)
    RecyclerView mRcClassify1;
    @BindView(R.id.ll_ranking)
    LinearLayout mLlRanking;
    @BindView(R.id.rc_classify2)
    RecyclerView mRcClassify2;
    @BindView(R.id.rc_classify3)
    RecyclerView mRcClassify3;
    @BindView(R.id.rc_classify4)
    RecyclerView mRcClassify4;
    @BindView(R.id.ll_end)
    LinearLayout mLlEnd;
    @BindView(R.id.rc_classify5)
    RecyclerView mRcClassify5;
    private String gender;
    /**
     * Kept across calls so that a refresh can swap data into this same adapter. The listeners
     * registered on it in showFreeBooks stay in place.
     */
    private ClassifyAdapter adapterClassify1;

    /**
     * Set only by pull-to-refresh and cleared in showFreeBooks. While it is true, showBanner and
     * showFreeBooks reuse their existing list and adapter instead of building new ones.
     */
    private boolean isRefreshing = false;
    /**
     * Created by the first non-refresh showBanner call. The refresh branch clears and refills this
     * same list, so the list must already exist by then.
     */
    private ArrayList<String> bannerUrls;

    /**
     * adapterClassify2 to adapterClassify5 are replaced on every response for their section, since
     * none of those sections has a refresh path.
     */
    private ClassifyAdapter adapterClassify2;

    private ClassifyAdapter adapterClassify3;

    private ClassifyAdapter adapterClassify4;

    private ClassifyAdapter adapterClassify5;

    /**
     * 添加与书架是否已经存在
     */
    private Handler handler = new Handler() {
        // Handler() binds to the looper of the thread that constructs the fragment. Messages sent
        // from the worker thread in showAddBookDialog are therefore handled there, not on the
        // worker thread. Codes other than 1 and 2 are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://添加的时候存在
                    dismissLoading();
                    ToastUtils.showToast(getActivity(), "已经添加到书架，请勿重复添加");
                    break;
                case 2://添加成功
                    dismissLoading();
                    ToastUtils.showToast(getActivity(), "添加成功");
                    break;
            }
        }
    };
    @Override
    public void onAttachContext(Context context) {
        //加载数据
        loadData();
        //下拉刷新
        initRefresh();
        // verticalOffset is 0 when the app bar is fully expanded and negative once it collapses.
        // For example, -40 disables the refresh, so a downward drag first expands the bar instead
        // of starting a reload.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    mRefresh.setEnabled(true);

                } else {
                    mRefresh.setEnabled(false);
                }

            }
        });
    }

    private void initRefresh() {
        // The spinner is shown at once to cover the first load. showFreeBooks hides it on both of
        // its paths.
        mRefresh.setRefreshing(true);
        //设置跟随手指下拉刷新   设置刷新箭头起始偏移位置
        mRefresh.setEnabled(true);
        // Turns on scaling while the spinner moves from a start offset of -20 to an end offset of
        // 100.
        mRefresh.setProgressViewOffset(true, -20, 100);
        //设置刷新箭头颜色
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh re-requests only the free-books section. showFreeBooks then stops
                // the spinner and clears the flag; until that response arrives, the flag stays
                // true.
                isRefreshing = true;
                // Uses the same id, "45", as loadData, so the response refreshes the same free
                // section.
                getPresenter().getBooksFree("45");
            }
        });
    }

    /**
     * Wraps the presenter factory so that each presenter it creates gets its dependencies injected
     * from the app component before being returned.
     */
    @Override
    protected void setupComponent() {
        super.setupComponent();
        // The current factory is captured first, so the wrapper below can delegate creation to it
        // rather than call itself.
        final PresenterFactory<BookStoreBoyPresenter> factory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory<BookStoreBoyPresenter>() {
            @Override
            public BookStoreBoyPresenter createPresenter() {
                BookStoreBoyPresenter presenter = factory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }

        });
    }

    private void loadData() {
        gender = PrefsUtils.getString(getContext(), "user_gender");
        // Each call requests one section. Nothing here waits for or depends on another request's
        // result, and each section renders on its own in its show method.
        getPresenter().getBanner("HBM");

        getPresenter().getBooksFree("45");
        getPresenter().getBooksRecommend("54");
        getPresenter().getBooksLove("24");
        getPresenter().getBooksOld("65");
        getPresenter().getBooksHot("66");
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_girl;
    }

    /**
     * Builds one image URL per banner as server_url + "images/" + picUrl. For example, picUrl
     * "a.jpg" gives server_url followed by "images/a.jpg". The two branches build the same URLs;
     * the refresh branch refills the existing list instead of allocating a new one. bannerUrls is
     * filled in the same order as banners, so a carousel position also indexes banners.
     */
    public void showBanner(final List<BannerBean> banners) {
        if (isRefreshing) {
            bannerUrls.clear();
            for (int i = 0; i < banners.size(); i++) {
                bannerUrls.add(getString(R.string.server_url) + "images/" + banners.get(i).getPicUrl());
            }
        } else {
            bannerUrls = new ArrayList<String>();
            for (int i = 0; i < banners.size(); i++) {
                bannerUrls.add(getString(R.string.server_url) + "images/" + banners.get(i).getPicUrl());
            }
        }
        //设置图片加载器
        mBanner.setImageLoader(new BannerImageLoader());
        //设置图片集合
        mBanner.setImages(bannerUrls);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        // The listener captures this call's banners list, so a click always refers to the latest
        // banner data. With url_type 1, show_type 1 opens book details with param as book_id,
        // show_type 2 opens a type list with param as typeid, and show_type 0 or any other value
        // does nothing. url_type 2 opens a web view intent, and other url_type values are ignored.
        mBanner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                switch (banners.get(position).getUrl_type()) {
                    case 1:
                        //跳转app内部
                        if (banners.get(position).getShow_type()==0) {
                        }else if (1 == banners.get(position).getShow_type()){
                            //点击了该本书
                            Bundle bundle = new Bundle();
                            bundle.putString("book_id",banners.get(position).getParam());
                            startActivityWithBundle(BookInfoActivity.class,bundle);
                        }else if (2==banners.get(position).getShow_type()){
                            Bundle bundle = new Bundle();
                            bundle.putString("typeid",banners.get(position).getParam());
                            startActivityWithBundle(BooksTypeMoreActivity.class,bundle);
                        }
                        break;
                    case 2:
                        Intent in = new Intent();
                        in.setAction(Intent.ACTION_VIEW);
                        // The URL is server_url + "site" + param with nothing inserted between
                        // them, so param must carry any leading slash. For example, "/x" gives
                        // server_url followed by "site/x".
                        in.setData(Uri.parse(getString(R.string.server_url) + "site" + banners.get(position).getParam()));
                        startActivityWithIntent(in);
                        break;
                }

            }
        });
    }

    /**
     * On a refresh, the new list goes into the existing adapter, and the flag is cleared, so the
     * next call rebuilds fully. Otherwise a three-column grid and its three listeners are created
     * from scratch. Both paths stop the spinner that initRefresh or onRefresh started.
     */
    public void showFreeBooks(final BookList bookList) {
        if (isRefreshing) {
            mRefresh.setRefreshing(false);
            isRefreshing = false;
            adapterClassify1.setBookList(bookList);
        } else {
            mRefresh.setRefreshing(false);
            adapterClassify1 = new ClassifyAdapter(getActivity(), R.layout.item_content_classify_layout, bookList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            mRcClassify1.setLayoutManager(gridLayoutManager);
            // Nested scrolling is turned off, so the list moves with the enclosing scrolling
            // parent instead of scrolling on its own.
            mRcClassify1.setNestedScrollingEnabled(false);
            mRcClassify1.setAdapter(adapterClassify1);
            adapterClassify1.setOnTypeClickListener(new ClassifyAdapter.OnTypeClickListener() {
                @Override
                public void onTypeClick(String typeid, String typebook) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("typeid", typeid);
                    bundle.putSerializable("typebook", typebook);
                    startActivityWithBundle(BooksTypeMoreActivity.class, bundle);
                }
            });
            adapterClassify1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();

                    // Reads from the adapter instead of the captured bookList, so after a refresh
                    // has swapped in new data, a click maps to the current books.
                    bundle.putSerializable("bookinfo", adapterClassify1.getData().get(position));
                    LogUtils.log("选择的书籍", adapterClassify1.getData().get(position).toString());
                    startActivityWithBundle(BookInfoActivity.class, bundle);
                }
            });
            adapterClassify1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.ll_add_book) {
                        showAddBookDialog(adapterClassify1.getData().get(position));
                    }
                }
            });
        }
    }

    /**
     * Confirming starts a thread that checks the shelf database by book id. If the book is absent,
     * it copies the fields into a new BookInfo, inserts it, signals handler with 2 and posts the
     * BookInfo on the default EventBus. If the book is already present, it signals 1 and inserts
     * nothing. The dialog's cancel button only calls dismissLoading.
     */
    private void showAddBookDialog(final BooksBean book) {
        showTwoButtonDialog("确定添加" + book.getBookName() + "到书架吗？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The DAO is created and used on this worker thread, so the database work
                        // stays off the thread that runs handler.
                        BookInfoDao bookInfoDao = new BookInfoDao(getActivity());
                        if (bookInfoDao.bookExist(book.getBookId())) {
                            handler.sendEmptyMessage(1);
                        } else {
                            BookInfo bookInfo = new BookInfo();
                            bookInfo.setAuthor(book.getAuthor());
                            bookInfo.setBookId(book.getBookId());
                            bookInfo.setBookName(book.getBookName());
                            bookInfo.setPicUrl(book.getPicUrl());
                            bookInfo.setBookStatus(book.getBookStatus());
                            bookInfo.setBookType(book.getBookType());
                            bookInfo.setCategoryName(book.getCategoryName());
                            bookInfo.setLastChapterId(book.getLastChapterId());
                            bookInfo.setComplete_state(book.getComplete_state());
                            // A newly added book starts reading at chapter 1 with offset 0.
                            bookInfo.setLastOffSet(0);
                            bookInfo.setChapId(1);
                            //添加数据库
                            bookInfoDao.addBook(bookInfo);
                            // Sent before the EventBus post, so the toast is queued even if a
                            // subscriber's handling of the post is slow.
                            handler.sendEmptyMessage(2);
                            //添加成功 发送广播刷新书架列表
                            EventBus.getDefault().post(bookInfo);
                        }
                    }
                }).start();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoading();
            }
        });
    }

    /**
     * Rebuilds its adapter on every call; unlike showFreeBooks, it has no refresh path.
     */
    public void showRecommendBooks(final BookList bookList) {
        adapterClassify2 = new ClassifyAdapter(getActivity(), R.layout.item_content_classify_vertical_layout, bookList);
        // No layout manager is set here; mRcClassify2 keeps whatever one it already has.
        mRcClassify2.setNestedScrollingEnabled(false);
        mRcClassify2.setAdapter(adapterClassify2);
        adapterClassify2.setOnTypeClickListener(new ClassifyAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(String typeid, String typebook) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("typeid", typeid);
                bundle.putSerializable("typebook", typebook);
                startActivityWithBundle(BooksTypeMoreActivity.class, bundle);
            }
        });
        adapterClassify2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookinfo", adapterClassify2.getData().get(position));
                LogUtils.log("选择的书籍", adapterClassify2.getData().get(position).toString());
                startActivityWithBundle(BookInfoActivity.class, bundle);
            }
        });
        adapterClassify2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_add_book) {
                    // Looks up the captured bookList rather than the adapter. This adapter is
                    // built from that same bookList on every call, so the positions match.
                    showAddBookDialog(bookList.getBooks().get(position));
                }
            }
        });
    }

    public void showLoveBooks(final BookList bookList) {
        // Three-column grid built with the horizontal item layout, rebuilt on each response.
        adapterClassify3 = new ClassifyAdapter(getActivity(), R.layout.item_content_classify_layout, bookList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRcClassify3.setLayoutManager(gridLayoutManager);
        mRcClassify3.setNestedScrollingEnabled(false);
        mRcClassify3.setAdapter(adapterClassify3);
        adapterClassify3.setOnTypeClickListener(new ClassifyAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(String typeid, String typebook) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("typeid", typeid);
                bundle.putSerializable("typebook", typebook);
                startActivityWithBundle(BooksTypeMoreActivity.class, bundle);
            }
        });
        adapterClassify3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookinfo", adapterClassify3.getData().get(position));
                LogUtils.log("选择的书籍", adapterClassify3.getData().get(position).toString());
                startActivityWithBundle(BookInfoActivity.class, bundle);
            }
        });
        adapterClassify3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_add_book) {
                    showAddBookDialog(bookList.getBooks().get(position));
                }
            }
        });
    }

    public void showOldBooks(final BookList bookList) {
        // The only section here laid out as a single vertical list, and it uses the vertical item
        // layout.
        adapterClassify4 = new ClassifyAdapter(getActivity(), R.layout.item_content_classify_vertical_layout, bookList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcClassify4.setLayoutManager(linearLayoutManager);
        mRcClassify4.setNestedScrollingEnabled(false);
        mRcClassify4.setAdapter(adapterClassify4);
        adapterClassify4.setOnTypeClickListener(new ClassifyAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(String typeid, String typebook) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("typeid", typeid);
                bundle.putSerializable("typebook", typebook);
                startActivityWithBundle(BooksTypeMoreActivity.class, bundle);
            }
        });
        adapterClassify4.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookinfo", adapterClassify4.getData().get(position));
                LogUtils.log("选择的书籍", adapterClassify4.getData().get(position).toString());
                startActivityWithBundle(BookInfoActivity.class, bundle);
            }
        });
        adapterClassify4.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_add_book) {
                    showAddBookDialog(bookList.getBooks().get(position));
                }
            }
        });
    }

    /**
     * Same wiring as showLoveBooks: a three-column grid that is rebuilt on each call.
     */
    public void showHotBooks(final BookList bookList) {
        adapterClassify5 = new ClassifyAdapter(getActivity(), R.layout.item_content_classify_layout, bookList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRcClassify5.setLayoutManager(gridLayoutManager);
        mRcClassify5.setNestedScrollingEnabled(false);
        mRcClassify5.setAdapter(adapterClassify5);
        adapterClassify5.setOnTypeClickListener(new ClassifyAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(String typeid, String typebook) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("typeid", typeid);
                bundle.putSerializable("typebook", typebook);
                startActivityWithBundle(BooksTypeMoreActivity.class, bundle);
            }
        });
        adapterClassify5.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookinfo", adapterClassify5.getData().get(position));
                LogUtils.log("选择的书籍", adapterClassify5.getData().get(position).toString());
                startActivityWithBundle(BookInfoActivity.class, bundle);
            }
        });
        adapterClassify5.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_add_book) {
                    // position indexes the bookList passed to this call, which is also the data
                    // the adapter was built from.
                    showAddBookDialog(bookList.getBooks().get(position));
                }
            }
        });
    }


}
