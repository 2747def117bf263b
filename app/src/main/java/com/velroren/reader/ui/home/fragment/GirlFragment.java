/*
 * Builds a book-store home page: a banner carousel plus five book sections, each filled when one
 * of the show methods is called with data after loadData sends its requests. Only the first
 * section takes part in pull-to-refresh. onRefresh sets refreshing and re-requests that list, and
 * showFreeBooks clears the flag and the spinner, putting the new data into the adapter it already
 * built. The other show methods build a fresh adapter on every call. Item taps open a detail or
 * category screen through bundles, and the add button goes through addToBookshelf, which confirms,
 * writes to the local database on a worker thread and reports back through messageHandler.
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
import com.velroren.reader.ui.home.adapter.ClassifyAdapter;
import com.velroren.reader.ui.home.activity.BookInfoActivity;
import com.velroren.reader.ui.home.activity.BooksTypeMoreActivity;
import com.velroren.reader.ui.home.presenter.BookStoreGirlPresenter;
import com.velroren.reader.utils.BannerImageLoader;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.widget.RefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.PresenterFactory;
import nucleus5.factory.RequiresPresenter;
import nucleus5.presenter.Presenter;

import org.greenrobot.eventbus.EventBus;

/**
 * The annotation names the presenter type the base classes create; setupComponent wraps that
 * creation so the presenter is injected before use.
 */
@RequiresPresenter(BookStoreGirlPresenter.class)
public class GirlFragment extends BaseFragment<BookStoreGirlPresenter> implements BaseView {
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.ll_classify)
    LinearLayout mLlClassify;
    @BindView(R.id.ll_ranking)
    LinearLayout mLlRanking;
    @BindView(R.id.ll_free)
    LinearLayout mLlFree;
    @BindView(R.id.ll_end)
    LinearLayout mLlEnd;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.refresh)
    RefreshLayout mRefresh;
    //轮播图资源
    private ArrayList<String> bannerUrls;
    /**
     * Kept across calls so a refresh can reuse it: showFreeBooks creates it on the first result
     * and afterwards only swaps its data.
     */
    private ClassifyAdapter classify1Adapter;
    @BindView(R.id.rc_classify1)
    RecyclerView mRcClassify1;
    @BindView(R.id.rc_classify2)
    RecyclerView mRcClassify2;
    @BindView(R.id.rc_classify3)
    RecyclerView mRcClassify3;
    @BindView(R.id.rc_classify4)
    RecyclerView mRcClassify4;
    @BindView(R.id.rc_classify5)
    RecyclerView mRcClassify5;
    private ClassifyAdapter classify2Adapter;
    private ClassifyAdapter classify3Adapter;
    private ClassifyAdapter classify4Adapter;
    private ClassifyAdapter classify5Adapter;
    /**
     * Read from preferences under the key user_gender each time loadData runs.
     */
    private String gender;
    /**
     * True from the moment a pull starts until showFreeBooks receives the reloaded list;
     * showBanner also checks it to decide whether to refill the existing url list or make a new
     * one.
     */
    private boolean refreshing = false;
    //处理添加书架结果的handler
    private Handler messageHandler = new Handler() {
        // Runs on the looper of the thread that created the handler, which lets the worker thread
        // in addToBookshelf show toasts and dismiss loading. what 1 means the book was already
        // stored, 2 means it was just added, and any other value is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dismissLoading();
                    ToastUtils.showToast(getActivity(), "已经添加到书架，请勿重复添加");
                    break;
                case 2:
                    dismissLoading();
                    ToastUtils.showToast(getActivity(), "添加成功");
                    break;
            }
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.fragment_girl;
    }

    /**
     * Relies on the bound views already being set, since it uses mRefresh and mAppBarLayout
     * directly. Sends all first-load requests, then configures the spinner, then ties refresh to
     * the app bar position.
     */
    @Override
    public void onAttachContext(Context context) {
        loadData();
        setupRefresh();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // The offset is 0 when the app bar is fully expanded and negative while it collapses,
            // so pull-to-refresh is allowed only at full expansion; otherwise a downward drag to
            // reopen the bar would also start a refresh.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                //解决刷新冲突
                if (offset >= 0) {
                    mRefresh.setEnabled(true);
                } else {
                    mRefresh.setEnabled(false);
                }
            }
        });
    }

    private void setupRefresh() {
        // The spinner starts visible for the first load and is cleared when showFreeBooks brings
        // the free list, after the first load as after a pull.
        mRefresh.setRefreshing(true);
        mRefresh.setEnabled(true);
        // The spinner scales while it travels from 20 px above the top to 100 px down.
        mRefresh.setProgressViewOffset(true, -20, 100);
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the free-books list is reloaded on a pull; the banner and the other four
                // sections keep their data. The flag makes showFreeBooks update its existing
                // adapter instead of building another.
                refreshing = true;
                getPresenter().getBooksFree("46");
            }
        });
    }

    /**
     * Intentionally empty; view setup is done in onAttachContext.
     */
    @Override
    public void initViewsAndEvents(View rootView, Bundle savedInstanceState) {

    }


    /**
     * Replaces the presenter factory with a wrapper: the factory in place after
     * super.setupComponent still builds the presenter, then the app component injects its
     * dependencies before it is returned.
     */
    @Override
    protected void setupComponent() {
        super.setupComponent();
        final PresenterFactory factory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory() {
            @Override
            public Presenter createPresenter() {
                return createBookStorePresenter();
            }

            public BookStoreGirlPresenter createBookStorePresenter() {
                // The cast holds as long as the wrapped factory builds the type named in
                // @RequiresPresenter.
                final BookStoreGirlPresenter presenter = (BookStoreGirlPresenter) factory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }
    /**
     * Sends the banner request and five list requests back to back, one presenter method per
     * section, without waiting on any result. The free-books argument is the same one onRefresh
     * sends again.
     */
    private void loadData() {
        gender = PrefsUtils.getString(getContext(), "user_gender");
        getPresenter().getBanner("HBW");
        getPresenter().getBooksFree("46");
        getPresenter().getBooksRecommend("70");
        getPresenter().getBooksLove("71");
        getPresenter().getBooksOld("72");
        getPresenter().getBooksHot("73");
    }

    /**
     * Each image URL is server_url followed by images/ and picUrl, so a picUrl of a.jpg becomes
     * the server_url string followed by images/a.jpg. During a refresh the existing list is
     * cleared and refilled, keeping the same list object; otherwise a new list replaces it. The
     * click listener reads the banners argument, so positions refer to the latest call's data.
     */
    public void showBanner(final List<BannerBean> banners) {
        if (refreshing) {
            bannerUrls.clear();
            for (int i = 0; i < banners.size(); i++) {
                bannerUrls.add(getString(R.string.server_url) + "images/" + banners.get(i).getPicUrl());
            }
        } else {
            bannerUrls = new ArrayList<>();
            for (int i = 0; i < banners.size(); i++) {
                bannerUrls.add(getString(R.string.server_url) + "images/" + banners.get(i).getPicUrl());
            }
        }
        //设置自定义的ImageLoader
        mBanner.setImageLoader(new BannerImageLoader());
        //设置轮播要显示的图片
        mBanner.setImages(bannerUrls);
        // Three seconds between slides.
        mBanner.setDelayTime(3000);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        //轮播图点击事件
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A url_type or show_type other than the handled values falls through and does
                // nothing. param serves as the book id, the type id or the address suffix,
                // depending on the branch.
                switch (banners.get(position).getUrl_type()){
                    case 1:
                        //1是书籍，2是外链
                        if (banners.get(position).getShow_type() == 0) {
                            //0是,不理睬
                        } else if (1 == banners.get(position).getShow_type()) {
                            //1是详情
                            Bundle bundle = new Bundle();
                            bundle.putString("book_id", banners.get(position).getParam());
                            startActivityWithBundle(BookInfoActivity.class, bundle);

                        } else if (2 == banners.get(position).getShow_type()) {
                            //2是列表
                            Bundle bundle = new Bundle();
                            bundle.putString("typeid", banners.get(position).getParam());
                            startActivityWithBundle(BooksTypeMoreActivity.class, bundle);
                        }
                        break;
                    case 2:
                        //外链
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // No separator is inserted between site and param, so a param of /x gives
                        // the server_url string followed by site/x.
                        Uri content_url = Uri.parse(getString(R.string.server_url) + "site" + banners.get(position).getParam());
                        intent.setData(content_url);
                        startActivityWithIntent(intent);
                        break;
                }
            }
        });
    }
    /**
     * The first call builds the adapter, a three-column grid and three listeners. A refresh only
     * calls setBookList on that adapter, so the layout and listeners stay as they were. Both paths
     * stop the spinner.
     */
    public void showFreeBooks(final BookList bookList) {
        if (refreshing == true) {
            mRefresh.setRefreshing(false);
            refreshing = false;
            classify1Adapter.setBookList(bookList);
        } else {
            mRefresh.setRefreshing(false);
            classify1Adapter = new ClassifyAdapter(getActivity(),
                    R.layout.item_content_classify_layout, bookList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            mRcClassify1.setLayoutManager(gridLayoutManager);
            // Nested scrolling is off so the list moves with the outer page instead of scrolling
            // on its own.
            mRcClassify1.setNestedScrollingEnabled(false);
            mRcClassify1.setAdapter(classify1Adapter);
            classify1Adapter.setOnTypeClickListener(new ClassifyAdapter.OnTypeClickListener() {
                @Override
                public void onTypeClick(String typeId, String typeName) {
                    // typeid and typebook carry the section's type id and display name to the list
                    // screen.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("typeid", typeId);
                    bundle.putSerializable("typebook", typeName);
                    startActivityWithBundle(BooksTypeMoreActivity.class, bundle);
                }
            });
            classify1Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();
                    // Reads the adapter's current data, so after a refresh the tapped position
                    // maps into the new list.
                    bundle.putSerializable("bookinfo", classify1Adapter.getData().get(position));
                    LogUtils.log("选择的书籍", classify1Adapter.getData().get(position).toString());
                    startActivityWithBundle(BookInfoActivity.class, bundle);
                }
            });

            classify1Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.ll_add_book) {
                        // The adapter's data: a refresh replaces it, not the list first shown.
                        addToBookshelf(classify1Adapter.getData().get(position));
                    }
                }
            });
        }
    }

    /**
     * Builds a new adapter with the vertical item layout on every call and sets no layout manager
     * here, unlike the other sections.
     */
    public void showRecommendBooks(final BookList bookList) {
        classify2Adapter = new ClassifyAdapter(getActivity(),
                R.layout.item_content_classify_vertical_layout, bookList);
        mRcClassify2.setNestedScrollingEnabled(false);
        mRcClassify2.setAdapter(classify2Adapter);
        classify2Adapter.setOnTypeClickListener(new ClassifyAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(String typeId, String typeName) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("typeid", typeId);
                bundle.putSerializable("typebook", typeName);
                startActivityWithBundle(BooksTypeMoreActivity.class, bundle);
            }
        });
        classify2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookinfo", classify2Adapter.getData().get(position));
                LogUtils.log("选择的书籍", classify2Adapter.getData().get(position).toString());
                startActivityWithBundle(BookInfoActivity.class, bundle);
            }
        });
        classify2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_add_book) {
                    // Indexes the bookList argument, which is the same list this adapter was built
                    // from, because each call makes its own adapter.
                    addToBookshelf(bookList.getBooks().get(position));
                }
            }
        });
    }

    /**
     * Same wiring as the free-books grid but with no refresh path: each call replaces both adapter
     * and layout manager.
     */
    public void showLoveBooks(final BookList bookList) {
        classify3Adapter = new ClassifyAdapter(getActivity(),
                R.layout.item_content_classify_layout, bookList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRcClassify3.setLayoutManager(gridLayoutManager);
        mRcClassify3.setNestedScrollingEnabled(false);
        mRcClassify3.setAdapter(classify3Adapter);
        classify3Adapter.setOnTypeClickListener(new ClassifyAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(String typeId, String typeName) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("typeid", typeId);
                bundle.putSerializable("typebook", typeName);
                startActivityWithBundle(BooksTypeMoreActivity.class, bundle);

            }
        });
        classify3Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookinfo", classify3Adapter.getData().get(position));
                LogUtils.log("选择的书籍", classify3Adapter.getData().get(position).toString());
                startActivityWithBundle(BookInfoActivity.class, bundle);
            }
        });
        classify3Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_add_book) {
                    addToBookshelf(bookList.getBooks().get(position));
                }
            }
        });
    }

    /**
     * Vertical linear list; as in the other non-refreshed sections, a new adapter is built per
     * call, and taps index the list it was built from.
     */
    public void showOldBooks(final BookList bookList) {
        classify4Adapter = new ClassifyAdapter(getActivity(),
                R.layout.item_content_classify_vertical_layout, bookList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcClassify4.setLayoutManager(linearLayoutManager);
        mRcClassify4.setNestedScrollingEnabled(false);
        mRcClassify4.setAdapter(classify4Adapter);
        classify4Adapter.setOnTypeClickListener(new ClassifyAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(String typeId, String typeName) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("typeid", typeId);
                bundle.putSerializable("typebook", typeName);
                startActivityWithBundle(BooksTypeMoreActivity.class, bundle);
            }
        });
        classify4Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookinfo", classify4Adapter.getData().get(position));
                LogUtils.log("选择的书籍", classify4Adapter.getData().get(position).toString());
                startActivityWithBundle(BookInfoActivity.class, bundle);
            }
        });
        classify4Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_add_book) {
                    addToBookshelf(bookList.getBooks().get(position));
                }
            }
        });
    }

    /**
     * Three-column grid rebuilt on each call, with the same three listeners as the other sections.
     */
    public void showHotBooks(final BookList bookList) {
        classify5Adapter = new ClassifyAdapter(getActivity(),
                R.layout.item_content_classify_layout, bookList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRcClassify5.setLayoutManager(gridLayoutManager);
        mRcClassify5.setNestedScrollingEnabled(false);
        mRcClassify5.setAdapter(classify5Adapter);
        classify5Adapter.setOnTypeClickListener(new ClassifyAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(String typeId, String typeName) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("typeid", typeId);
                bundle.putSerializable("typebook", typeName);
                startActivityWithBundle(BooksTypeMoreActivity.class, bundle);
            }
        });
        classify5Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookinfo", classify5Adapter.getData().get(position));
                LogUtils.log("选择的书籍", classify5Adapter.getData().get(position).toString());
                startActivityWithBundle(BookInfoActivity.class, bundle);
            }
        });
        classify5Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_add_book) {
                    addToBookshelf(bookList.getBooks().get(position));
                }
            }
        });
    }

    /**
     * Asks for confirmation first. The confirm handler runs the lookup and insert on a new thread,
     * keeping database work off the UI thread, and reports results through messageHandler. Cancel
     * only dismisses loading.
     */
    private void addToBookshelf(final BooksBean book) {
        //添加之前提示用户
        showTwoButtonDialog("确定添加" + book.getBookName() + "到书架吗？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //保存选择的书籍信息
                        BookInfoDao bookInfoDao = new BookInfoDao(getActivity());

                        // Duplicates are detected by book id only; an existing entry is left
                        // untouched and only message 1 is sent.
                        if (bookInfoDao.bookExist(book.getBookId())) {  //书籍已存在
                            messageHandler.sendEmptyMessage(1);     //已经添加到书架
                        } else {
                            //将书籍信息转换为书本
                            BookInfo bookInfo = new BookInfo();
                            // Only these store fields are copied. The reading position always
                            // starts fresh, at offset 0 of chapter 1.
                            bookInfo.setAuthor(book.getAuthor());
                            bookInfo.setBookId(book.getBookId());
                            bookInfo.setBookName(book.getBookName());
                            bookInfo.setPicUrl(book.getPicUrl());
                            bookInfo.setBookStatus(book.getBookStatus());
                            bookInfo.setBookType(book.getBookType());
                            bookInfo.setCategoryName(book.getCategoryName());
                            bookInfo.setLastChapterId(book.getLastChapterId());
                            bookInfo.setComplete_state(book.getComplete_state());
                            bookInfo.setLastOffSet(0); //开始阅读的位置
                            bookInfo.setChapId(1); //阅读的章节
                            bookInfoDao.addBook(bookInfo);      //保存书籍信息

                            // Success is reported only after addBook returns. The new record is
                            // then posted on the default EventBus from this worker thread, so each
                            // subscriber gets it on the thread its subscription mode selects.
                            messageHandler.sendEmptyMessage(2);   //发送成功的消息
                            //书架更新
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
}
