/*
 * Shows the user's book shelf as a three-column grid, with a banner carousel and a collapsing
 * title bar above it. On the first launch (preference "first" not yet true) it requests
 * recommended books and stores them through BookInfoDao. On later launches it loads the stored
 * books and asks for chapter updates. Tapping a book moves it to the front and starts a chain of
 * presenter requests that ends by opening HReaderBookActivity. The public methods accept the
 * results of those requests and carry on with the shared currentBook and bookList. A long press
 * switches to an edit mode where books can be selected and deleted.
 */
package com.velroren.reader.ui.home.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.velroren.reader.R;
import com.velroren.reader.app.App;
import com.velroren.reader.base.BaseFragment;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.BannerBean;
import com.velroren.reader.bean.BookChapterRead;
import com.velroren.reader.bean.BookChapterUpdate;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.bean.ChapterBean;
import com.velroren.reader.bean.SignBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.ui.home.activity.BookInfoActivity;
import com.velroren.reader.ui.home.activity.BooksTypeMoreActivity;
import com.velroren.reader.ui.home.adapter.BookShelfAdapter;
import com.velroren.reader.ui.home.presenter.BookShelfPresenter;
import com.velroren.reader.ui.reader.HReaderBookActivity;
import com.velroren.reader.ui.reader.ReaderPathUtils;
import com.velroren.reader.utils.AppUtils;
import com.velroren.reader.utils.BannerImageLoader;
import com.velroren.reader.utils.FileUtil;
import com.velroren.reader.utils.ListUtils;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.StringUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.utils.file.FileSaver;
import com.velroren.reader.widget.RefreshLayout;
import com.youth.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import nucleus5.factory.PresenterFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Nucleus builds BookShelfPresenter from this annotation, and setupComponent below wraps that
 * factory so each presenter is injected before use.
 */
@RequiresPresenter(BookShelfPresenter.class)
public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements BaseView{
    /**
     * The shelf grid, three columns wide (see setupBookAdapter).
     */
    @BindView(R.id.rc_books)
    RecyclerView mRcBooks;
    @BindView(R.id.banner_icon)
    Banner mBannerIcon;
    /**
     * Pull-to-refresh is enabled only while the app bar is fully expanded (see the offset listener
     * in initViews).
     */
    @BindView(R.id.refresh)
    RefreshLayout mRefresh;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_app_name)
    TextView mTvAppName;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    /**
     * Bottom bar for edit mode: shown on a long press and hidden again by cancel or by a confirmed
     * delete.
     */
    @BindView(R.id.ll_buttom)
    LinearLayout mLlButtom;
    /**
     * Shows how many books are currently in selectedBooks.
     */
    @BindView(R.id.tv_num)
    TextView mTvNum;
    Unbinder unbinder;
    Unbinder unbinderTop;
    Unbinder unbinderBottom;
    private List<BannerBean> bannerBeans = new ArrayList<>();
    private List<Map<String, Object>> extraItems;
    /**
     * Keeps the last update list passed to updateChapterFlags.
     */
    List<BookChapterUpdate> chapterUpdates;
    /**
     * Full image URLs built in showBanners, in the same order as the banner list.
     */
    private ArrayList<String> bannerUrls;
    /**
     * The book tapped most recently; saveChapters, readCurrentBook, onChapterRead and
     * openChapterIfCached all read it, so it must be set before any of their results arrive.
     */
    private BookInfo currentBook;
    /**
     * The very list the adapter was built on, so changing it in place and calling
     * notifyDataSetChanged redraws the grid; it stays null until recommendations, the DAO load or
     * an EventBus book fills it.
     */
    private List<BookInfo> bookList;
    private List<String> stringList;
    private BookShelfAdapter bookAdapter;
    private BookInfoDao bookInfoDao;
    /**
     * Mirrors the "first" preference: false until the recommended books have been stored once.
     */
    private boolean firstLaunch;
    /**
     * Set by a user pull, and only then does an empty update result show a toast.
     */
    private boolean refreshRequested;
    /**
     * The new selection state of the book just tapped in edit mode.
     */
    private boolean isItemSelected;
    //选中的图书
    private List<BookInfo> selectedBooks = new ArrayList<>();
    /**
     * True when every shelf book is in selectedBooks; it drives the select-all label.
     */
    private boolean allSelected;
    //删除图书时 删除或不删除本地图书
    private boolean deleteLocalFile;
    /**
     * Read from the App cache when the sign-in banner is clicked, then changed and cached again by
     * showSignDialog.
     */
    private UserInfo userInfo;
    //编辑模式
    private boolean editMode;
    private String userGender;
    /**
     * Read at start-up from "isfirst", the same preference the banner click checks before signing
     * in.
     */
    private boolean isFirstLogin;


    @Override
    public void onAttachContext(Context context) {
       // Registration here is paired with the unregister call in onDestroy(). Without that pairing,
       // events would keep reaching a destroyed fragment.
       EventBus.getDefault().register(this);
        // Both calls dereference the bound views, so the views must already be bound when this
        // callback runs.
        initViews();
        setupListeners();
    }

    private void setupListeners() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This marks the check as user-initiated, which enables the "no updates" toast;
                // the automatic check from initViews leaves it unset.
                refreshRequested = true;
                checkChapterUpdates();
            }
        });

        //取消编辑状态
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allSelected = false;
                mTvSelectAll.setText("全选");
                mLlButtom.setVisibility(View.GONE);
                // Selection flags live on the BookInfo objects themselves, so each book must be
                // cleared as well as selectedBooks.
                for (int i = 0; i < bookList.size(); i++) {
                    bookList.get(i).setSelect(false);
                }
                // allSelected was just set to false, so this switches the adapter out of edit
                // mode.
                bookAdapter.setEditMode(allSelected);
                editMode = false;
                if (!ListUtils.isEmpty(selectedBooks)) {
                    selectedBooks.clear();
                }
                bookAdapter.notifyDataSetChanged();
            }
        });
        //全选
        mTvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label flips between select-all and select-none; for example, with five
                // books, selecting all fills selectedBooks with those five and the counter shows
                // "5".
                allSelected = !allSelected;
                if (allSelected) {
                    selectedBooks.clear();
                    selectedBooks.addAll(bookList);
                    for (int i = 0; i < bookList.size(); i++) {
                        bookList.get(i).setSelect(true);
                    }
                    mTvSelectAll.setText("全不选");
                    mTvNum.setVisibility(View.VISIBLE);
                    mTvNum.setText(String.valueOf(selectedBooks.size()));
                    bookAdapter.notifyDataSetChanged();
                } else {
                    selectedBooks.clear();
                    mTvSelectAll.setText("全选");
                    for (int i = 0; i < bookList.size(); i++) {
                        bookList.get(i).setSelect(false);
                    }
                    mTvNum.setVisibility(View.GONE);
                    bookAdapter.notifyDataSetChanged();
                }
            }

        });

        //删除选中图书
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, the delete button does nothing.
                if (!ListUtils.isEmpty(selectedBooks)) {
                    // The checkbox callback records whether local files should go too; the confirm
                    // callback runs the deletion, and the cancel callback only closes.
                    showCheckTwoButtonDialog("确定删除所选图书？", "删除本地文件", "确定", "取消", new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            LogUtils.log("选择删除", b + "");
                            deleteLocalFile = b;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Files are removed when the box was ticked or when the
                            // "delete_book_file" preference is true.
                            if (deleteLocalFile || PrefsUtils.getBoolean(getActivity(), "delete_book_file")) {
                                // 复制一份，避免后台线程读取时列表已被清空
                                final List<BookInfo> booksToDelete = new ArrayList<>(selectedBooks);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The thread works on its own copy, while the lines below
                                        // clear selectedBooks at once on the main thread without
                                        // waiting for it.
                                        for (int i = 0; i < booksToDelete.size(); i++) {
                                            // Each book keeps its files in one directory keyed by
                                            // its id; only an existing directory is removed, with
                                            // all its contents.
                                            String path = ReaderPathUtils.getBookDir(booksToDelete.get(i).getBookId());
                                            File file = new File(path);
                                            if (file.exists() && file.isDirectory()) {
                                                FileUtil.deleteDir(file, null);
                                            }
                                        }
                                    }
                                }).start();

                            }
                            // Both the in-memory removal and the DAO removal need selectedBooks,
                            // so the list is cleared only after them.
                            bookList.removeAll(selectedBooks);
                            bookInfoDao.delBookList(selectedBooks);
                            bookAdapter.setEditMode(false);
                            bookAdapter.notifyDataSetChanged();
                            selectedBooks.clear();
                            dismissLoading();
                            editMode = false;
                            allSelected = false;
                            mTvSelectAll.setText("全选");
                            mLlButtom.setVisibility(View.GONE);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissLoading();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds one "bookId:lastChapterId;" entry per shelf book, e.g. book 12 at chapter 30 and book
     * 45 at chapter 7 give "12:30;45:7;". The presenter gets this string, and updateChapterFlags
     * takes the per-book counts.
     */
    private void checkChapterUpdates() {
        StringBuffer books = new StringBuffer();
        LogUtils.log("存储数据", bookList.toString());
        for (int i = 0; i < bookList.size(); i++) {
            books.append(bookList.get(i).getBookId() + ":" + bookList.get(i).getLastChapterId() + ";");


        }
        // An empty shelf gives an empty string, so no request is sent and the spinner is stopped
        // here instead.
        if (!StringUtils.isEmpty(books.toString())) {
            LogUtils.log("数据", books.toString());
            mRefresh.setRefreshing(true);
            getPresenter().chaeckChapte(books.toString());

        } else {
            mRefresh.setRefreshing(false);
            //用户下拉刷新
            if (refreshRequested) {
                ToastUtils.showToast(getActivity(), "暂无图书更新，请耐心等待...");
            }
        }
    }

    /**
     * Wraps the bookList field itself, and every caller passes that same list, so later edits to
     * bookList reach the adapter.
     */
    private void setupBookAdapter(List<BookInfo> books) {

        bookAdapter = new BookShelfAdapter(R.layout.item_book_shelf_layout, bookList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRcBooks.setLayoutManager(gridLayoutManager);
        mRcBooks.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Edit mode toggles the tapped book. For example, with three books of which two
                // are already selected, tapping the third makes 3 == 3, so allSelected turns true
                // and the label offers select-none.
                if (editMode) {
                    isItemSelected = !(bookList.get(position).isSelect());
                    bookList.get(position).setSelect(isItemSelected);
                    if (isItemSelected) {
                        selectedBooks.add(bookList.get(position));
                    } else {
                        selectedBooks.remove(bookList.get(position));
                    }
                    if (selectedBooks.size() == bookList.size()) {
                        allSelected = true;
                        mTvSelectAll.setText("全不选");
                    } else {
                        allSelected = false;
                        mTvSelectAll.setText("全选");
                    }

                    LogUtils.log("要删除的图书", selectedBooks.toString());
                    mTvNum.setVisibility(View.VISIBLE);
                    mTvNum.setText(String.valueOf(selectedBooks.size()));
                    bookAdapter.notifyDataSetChanged();
                } else {
                    // A normal tap reloads the book from the DAO by id, so currentBook is a fresh
                    // stored copy rather than the list item.
                    showLoading();
                    currentBook = bookInfoDao.getBookInfoByid(bookList.get(position).getBookId());
                    LogUtils.log("添加书籍1", currentBook.toString());

                    // A book that is not already first is deleted and re-added in the DAO, to
                    // match the move to the front of bookList below.
                    if (position != 0) {
                        bookInfoDao.delBook(bookList.get(position));
                        bookInfoDao.addBook(currentBook);
                    }
                    LogUtils.log("添加书籍3", currentBook.toString());

                    // The update count is set on the list items in updateChapterFlags, so it is
                    // copied onto the freshly loaded copy before it is checked.
                    currentBook.setFlagUpdate(bookList.get(position).isFlagUpdate());
                    LogUtils.log("点击的图书详情", currentBook.toString());
                    String bookId = String.valueOf(currentBook.getBookId());


                    // Without a cached chapter list, the list is fetched starting from chapter 1,
                    // and saveChapters then continues to the reader.
                    if (!ReaderPathUtils.hasChapterList(bookId)) {
                        getPresenter().getChapterUrl(bookId, 1);
                    } else {
                        //若标记更新值小于0 则重新下载
                        if (currentBook.isFlagUpdate() < 0) {
                            showLoadingWithMessage("章节异常，重新下载中");
                            getPresenter().getChapterUrl(bookId, 1);
                            currentBook.setLastChapterId(Math.abs(currentBook.isFlagUpdate()));
                        } else {
                            if (currentBook.isFlagUpdate() > 0) {
                                // A positive flag advances the last chapter by that many:
                                // lastChapterId 30 with flag 5 becomes 35, and then the list is
                                // fetched.
                                currentBook.setLastChapterId(currentBook.getLastChapterId() + currentBook.isFlagUpdate());
                                getPresenter().getChapterUrl(bookId, 1);
                            } else {
                                readCurrentBook();
                            }
                        }

                        // Only this branch writes the cleared flag to the DAO; the line after the
                        // branch clears it in memory for the uncached case too.
                        currentBook.setFlagUpdate(0);
                        bookInfoDao.updateChild(currentBook);

                    }
                    currentBook.setFlagUpdate(0);
                    // The tapped book is moved to the front of the list, and the shelf is redrawn
                    // in the new order.
                    bookList.remove(position);
                    bookList.add(0, currentBook);
                    bookAdapter.notifyDataSetChanged();
                }

            }
        });


        bookAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press only enters edit mode; any books still selected from before are
                // counted in the counter at once.
                if (!editMode) {
                    editMode = true;
                    mLlButtom.setVisibility(View.VISIBLE);
                    if (ListUtils.isEmpty(selectedBooks)) {
                        mTvNum.setVisibility(View.GONE);
                    } else {
                        mTvNum.setVisibility(View.VISIBLE);
                        mTvNum.setText(String.valueOf(selectedBooks.size()));
                    }

                    bookAdapter.setEditMode(true);
                    bookAdapter.notifyDataSetChanged();
                }

                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }




    @SuppressLint("ResourceType")
    private void initViews() {

        //设置标题栏
        if (mCollapsingToolbar != null) {
            mCollapsingToolbar.setContentScrimColor(getContext().getResources().getColor(R.color.colorAccent));
            mToolbar.setTitleTextAppearance(getContext(), R.dimen.tv_size_11);
            mCollapsingToolbar.setCollapsedTitleGravity(Gravity.LEFT);//设置收缩后Toolbar上标题的位置
            mCollapsingToolbar.setExpandedTitleGravity(Gravity.LEFT | Gravity.BOTTOM);//设置展开后标题的位置 设置为居左底部
        }

        //展开时允许下拉刷新，收起时显示Toolbar
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the bar is fully expanded, so refresh is allowed and the
                // small toolbar is hidden; any negative offset means it has begun to collapse.
                if (verticalOffset >= 0) {
                    mRefresh.setEnabled(true);
                    mToolbar.setVisibility(View.GONE);
                } else {
                    mToolbar.setVisibility(View.VISIBLE);
                    mRefresh.setEnabled(false);

                }
            }
        });

        userGender = PrefsUtils.getString(getContext(), "user_gender");


        bookInfoDao = new BookInfoDao(getActivity());
        firstLaunch = PrefsUtils.getBoolean(getContext(), "first");
        isFirstLogin = PrefsUtils.getBoolean(getContext(), "isfirst");
        //刷新设置
        mRefresh.setProgressViewOffset(true, -20, 100);
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // First launch: the spinner is shown and recommendations are requested, and
        // showRecommendBooks later fills the shelf. Otherwise the stored books are shown at once
        // and checked for updates.
        if (!firstLaunch) {
            mRefresh.setRefreshing(true);
            getPresenter().getBooksRecommend("66");
        } else {
            bookList = bookInfoDao.queryAllBooks();

            setupBookAdapter(bookList);
            if (firstLaunch) {

                checkChapterUpdates();
            }
        }
        // Banners are requested on every attach, whichever branch ran above.
        getPresenter().getBanner("HBW");


    }

    @Override
    protected void setupComponent() {
        super.setupComponent();
        // The original factory is captured so the wrapper can still let it build the presenter,
        // then inject the app component's dependencies before returning it.
        PresenterFactory presenterFactory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory() {

            public BookShelfPresenter createPresenter() {
                BookShelfPresenter presenter = (BookShelfPresenter) presenterFactory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * Each image URL is the server_url string + "images/" + picUrl, so a picUrl of "a.jpg" becomes
     * that prefix followed by "images/a.jpg".
     */
    public void showBanners(final List<BannerBean> banners) {

        bannerUrls = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            bannerUrls.add(getString(R.string.server_url) + "images/" + banners.get(i).getPicUrl());
        }
        LogUtils.log("获取广告", banners.toString());
        mBannerIcon.setImageLoader(new BannerImageLoader());
        mBannerIcon.setImages(bannerUrls);
        mBannerIcon.isAutoPlay(true);
        //设置点击事件
        mBannerIcon.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // url_type 1 acts inside the app according to show_type: 3 asks for a sign-in, 1
                // opens book details with param as "book_id", and 2 opens a category list with
                // param as "typeid". url_type 2 opens the server_url string + "site" + param in a
                // browser via ACTION_VIEW.
                switch (banners.get(position).getUrl_type()) {
                    case 1:
                        if (3 == banners.get(position).getShow_type()) {
                            // The "isfirst" preference serves as the login check here; without it
                            // only a login prompt toast is shown.
                            if (PrefsUtils.getBoolean(getContext(), "isfirst")) {
                                userInfo = (UserInfo) App.getObject("user_info");
                                // A gift amount of 0 means today's sign-in was already used;
                                // showSignDialog sets it to 0 after a success.
                                if (userInfo.getSignGiftAmount() == 0) {
                                    ToastUtils.showToast(getActivity(), "今日已签到，请明日再来");
                                } else {
                                    // The manifest metadata channel is sent along with the user
                                    // id; userInfo set just above is the one that showSignDialog
                                    // updates later.
                                    String channel = AppUtils.getMetaData(getContext(), "UMENG_CHANNEL");
                                getPresenter().getsign(userInfo.getBaseInfo().getUserId(), channel);
                                }


                            } else {
                                ToastUtils.showToast(getActivity(), "请先登录");
                            }
                        } else if (1 == banners.get(position).getShow_type()) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("book_id", banners.get(position).getParam());
                            startActivityWithBundle(BookInfoActivity.class, mBundle);
                        } else if (2 == banners.get(position).getShow_type()) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("typeid", banners.get(position).getParam());
                            startActivityWithBundle(BooksTypeMoreActivity.class, mBundle);
                        }
                        break;
                    case 2:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        //获取路径
                        String url = getString(R.string.server_url) + "site" + banners.get(position).getParam();
                        //获取Uri
                        Uri uri = Uri.parse(url);
                        //设置intent的data
                        intent.setData(uri);
                        //跳转
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        });
        // Each slide stays 3000 ms, and start() comes last so it uses all the settings above.
        mBannerIcon.setDelayTime(3000);
        mBannerIcon.start();

    }

    public void showRecommendBooks(List<BooksBean> books) {
        // Saving "first" as true makes every later attach load from the DAO instead of asking for
        // recommendations again.
        firstLaunch = true;
        PrefsUtils.putBoolean(getContext(), "first", firstLaunch);
        LogUtils.log("推荐书籍", books.toString());
        // A new list replaces any earlier one, and a new adapter is built over it below.
        bookList = new ArrayList<>();
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        for (int i = 0; i < books.size(); i++) {
            // Each recommended book is stored starting at chapter 1 with a read offset of 0, and
            // is added to both the DAO and the shelf.
            BookInfo book = new BookInfo();
            book.setAuthor(books.get(i).getAuthor());
            book.setBookId(books.get(i).getBookId());
            book.setBookName(books.get(i).getBookName());
            book.setPicUrl(books.get(i).getPicUrl());
            book.setBookStatus(books.get(i).getBookStatus());
            book.setBookType(books.get(i).getBookType());
            book.setCategoryName(books.get(i).getCategoryName());
            book.setComplete_state(books.get(i).getComplete_state());
            book.setLastChapterId(books.get(i).getLastChapterId());
            book.setLastOffSet(0);
            book.setChapId(1);
            bookInfoDao.addBook(book);
            bookList.add(book);
        }


        setupBookAdapter(bookList);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_shelf2;
    }

    /**
     * Runs on the main thread for each BookInfo posted on EventBus and puts it at the front of the
     * shelf; it updates the list only, not the DAO.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBookInfo(BookInfo bookInfo) {
        LogUtils.log("存储数据", bookInfo.toString());
        if (bookList == null) {
            bookList = new ArrayList<>();
        }
        bookList.add(0, bookInfo);
        // If no adapter exists yet (the shelf was never set up), one is built over the list
        // created above.
        if (bookAdapter == null) {
            setupBookAdapter(bookList);
        } else {
            LogUtils.log("存储数据", bookAdapter.getData().toString());
            LogUtils.log("存储数据2", bookList.toString());

            bookAdapter.notifyDataSetChanged();

        }

    }

    /**
     * An empty or null result only gives a toast when the user pulled to refresh, and the spinner
     * is stopped in either case.
     */
    public void updateChapterFlags(List<BookChapterUpdate> data) {
        if (ListUtils.isEmpty(data)) {
            //用户下拉刷新
            if (refreshRequested) {
                ToastUtils.showToast(getActivity(), "暂无图书更新，请耐心等待...");
            }
        }
        mRefresh.setRefreshing(false);
        this.chapterUpdates = data;
        if (!ListUtils.isEmpty(chapterUpdates)) {
            for (int i = 0; i < bookList.size(); i++) {
                for (int j = 0; j < data.size(); j++) {
                    // Books are matched by id. An update count of "-1" is stored as flag -1, which
                    // a later tap treats as a re-download; any other value is parsed, so "3" makes
                    // the next tap advance lastChapterId by 3.
                    if (bookList.get(i).getBookId() == data.get(j).getBookId()) {
                        if ("-1".equals(data.get(j).getUpdateCount())) {
                            bookList.get(i).setFlagUpdate(-1);
                        } else {
                            bookList.get(i).setFlagUpdate(Integer.valueOf(data.get(j).getUpdateCount()));
                        }
                    }
                }
            }
            bookAdapter.notifyDataSetChanged();
        }
    }

    public void showSignDialog(final SignBean signBean) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialogNoBg).create();
        // show() runs before setContentView so that the custom layout replaces the one AlertDialog
        // installs when first shown, and the views are looked up only after that.
        dialog.show();
        dialog.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.sign_user_dialog_layout, null));

        TextView tv_num = dialog.findViewById(R.id.tv_num);
        TextView tv_success = dialog.findViewById(R.id.tv_success);
        ImageView iv_back = dialog.findViewById(R.id.iv_back);

        // Zeroing the gift amount makes the next banner click report that today's sign-in is done.
        // The balance grows by the gift, e.g. 100 with a gift of "20" becomes 120, and the user is
        // cached and posted so that EventBus subscribers refresh.
        userInfo.setSignGiftAmount(0);
        userInfo.setSignGetAmount(Integer.valueOf(signBean.getGiftAmount()));
        userInfo.setBalance(userInfo.getBalance() + Integer.valueOf(signBean.getGiftAmount()));
        App.putCache("user_info", userInfo);
        EventBus.getDefault().post(userInfo);
        tv_num.setText("+" + signBean.getGiftAmount() + "阅币");
        tv_success.setText("签到成功");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Stores the chapter list in preferences under the book id, then treats the id of its last
     * element as the newest chapter; the list must not be empty, since that element is read.
     */
    public void saveChapters(List<ChapterBean> chapters) {

        PrefsUtils.putList(getActivity(), String.valueOf(currentBook.getBookId()), chapters);
        for (int i = 0; i < bookList.size(); i++) {
            // Both the list item and currentBook receive the new last chapter, so the shelf and
            // the DAO stay in step.
            if (bookList.get(i).getBookId() == currentBook.getBookId()) {
                bookList.get(i).setLastChapterId(chapters.get(chapters.size() - 1).getChapterId());
            }
        }
        currentBook.setLastChapterId(chapters.get(chapters.size() - 1).getChapterId());
        bookInfoDao.updateChild(currentBook);
        readCurrentBook();
    }

    /**
     * Opens the reader on the current chapter file if it exists, passing the book as "read_book"
     * with request code 1; otherwise it asks the presenter for that chapter, and onChapterRead
     * continues from there.
     */
    public void readCurrentBook() {
        String path = FileSaver.getChapterPath(currentBook.getBookId() + "", currentBook.getChapId());
        File Downloadfile = new File(path);
        if (Downloadfile.exists()) {
            dismissLoading();
            //如果存在 无需重新下载，直接跳转阅读器
            Bundle bundle = new Bundle();
            bundle.putSerializable("read_book", currentBook);
            startActivityForResultWithBundle(HReaderBookActivity.class, 1, bundle);
        } else {//否则重新下载
            LogUtils.log("文件不存在");
            getPresenter().getChapter(String.valueOf(currentBook.getBookId()), String.valueOf(currentBook.getChapId()), 0);
        }
    }

    //章节内容
    public void onChapterRead(BookChapterRead bookChapterRead) {

        LogUtils.log("书籍信息", bookChapterRead.toString());
        currentBook.setChapName(bookChapterRead.getChapterInfo().getChapterName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                bookInfoDao.updateChild(currentBook);
            }
        }).start();



        getPresenter().downFileIntoSDcard(
                ReaderPathUtils.getBookDir(currentBook.getBookId()),
                bookChapterRead.getChapterUrl(),
                ReaderPathUtils.getChapterFileName(String.valueOf(currentBook.getBookId()),
                        String.valueOf(currentBook.getChapId() )));

    }

    /**
     * An index of 1 goes through readCurrentBook, which requests the chapter if its file is
     * absent. Any other index opens the reader only when the file already exists, and otherwise
     * does nothing and leaves the loading state as it is.
     */
    public void openChapterIfCached(int chapterIndex) {
        if (1 == chapterIndex) {
            readCurrentBook();
        } else {
            String path = FileSaver.getChapterPath(currentBook.getBookId() + "", currentBook.getChapId());
            File Downloadfile = new File(path);
            if (Downloadfile.exists()) {
                dismissLoading();
                LogUtils.log("文件存在", Downloadfile.getAbsolutePath());
                //如果存在 无需重新下载，直接跳转阅读器
                Bundle bundle = new Bundle();
                bundle.putSerializable("read_book", currentBook);
                startActivityForResultWithBundle(HReaderBookActivity.class, 1, bundle);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("有没有返回值", requestCode + "");
        // The reader was started with request code 1. A result code of 2 redraws the grid from the
        // in-memory list, and the DAO query here is only logged.
        if (resultCode == 2) {
            LogUtils.log("更新的书籍", bookInfoDao.queryAllBooks().toString());
            bookAdapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Stops the refresh spinner without touching the shelf.
     */
    public void hideRefresh() {
        mRefresh.setRefreshing(false);
    }

}
