/*
 * Shows a book's chapter list and opens the chosen chapter in the reader, downloading the chapter
 * first when no local file exists. initData reads the book from the extras, then initView calls
 * loadChapters, which shows a locally stored list or asks the presenter to fetch one. The public
 * result methods (handleFetchResult, showPayPopup, showOrderInfo, onBalanceUpdated, onNeedLogin)
 * continue the flow through shared fields. Calls must follow this order: openChapter fills
 * bookInfo before any download or payment step, showPayPopup builds chapterPayPopup before
 * showOrderInfo, and showOrderInfo sets orderInfo before the popup's buy action.
 */
package com.velroren.reader.ui.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velroren.reader.R;
import com.velroren.reader.app.App;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.BookChapterBean;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.bean.ChapterBean;
import com.velroren.reader.bean.ChapterOrderInfoBean;
import com.velroren.reader.bean.PopupPayTypeBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.ui.home.adapter.ChapterListAdapter;
import com.velroren.reader.ui.home.adapter.ChapterOrderAdapter;
import com.velroren.reader.ui.home.presenter.ChapterListPresenter;
import com.velroren.reader.ui.reader.HReaderBookActivity;
import com.velroren.reader.ui.reader.ReaderPathUtils;
import com.velroren.reader.ui.setting.activity.ReadMoneyActivity;
import com.velroren.reader.ui.setting.activity.ReadVipActivity;
import com.velroren.reader.utils.ListUtils;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.utils.file.FileSaver;
import com.velroren.reader.widget.FastScrollListView;
import com.velroren.reader.widget.popuwindow.ChapterPayPopup;

import java.io.File;
import java.util.Collections;
import java.util.List;

import nucleus5.factory.PresenterFactory;
import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(ChapterListPresenter.class)
public class ChapterListActivity extends BaseActivity<ChapterListPresenter> implements BaseView {

    /**
     * Empty; the list is read from local storage in loadChapters and handleFetchResult instead of
     * being delivered here.
     */
    public void onChaptersLoaded(List<ChapterBean> chapterList) {

    }

    @BindView(R.id.hreader_ll_back)
    LinearLayout mHreaderLlBack;
    @BindView(R.id.hreader_tv_title)
    TextView mHreaderTvTitle;
    @BindView(R.id.hreader_tv_end)
    TextView mHreaderTvEnd;
    @BindView(R.id.rc_title)
    RelativeLayout mRcTitle;
    @BindView(R.id.tv_chapter_num)
    TextView mTvChapterNum;
    @BindView(R.id.iv_inverted)
    ImageView mIvInverted;
    @BindView(R.id.iv_positive)
    ImageView mIvPositive;
    @BindView(R.id.fast_listview)
    FastScrollListView mFastListview;
    @BindView(R.id.listview)
    ListView mListview;
    @BindView(R.id.rc_books_chapter)
    RecyclerView mRcBooksChapter;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;

    private String bookName;
    /**
     * True when chapterList is currently in reverse order; drives the sort icon and blocks the
     * forward-order button from acting twice.
     */
    private boolean reversed;
    /**
     * Holds the same ChapterOrderAdapter instance as chapterListAdapter (both are set in
     * showChapterList), so changes through either field affect the one list.
     */
    private ChapterOrderAdapter chapterOrderAdapter;
    private ChapterListAdapter chapterListAdapter;

    /**
     * 章节列表
     */
    List<BookChapterBean> chapterList;
    /**
     * 订单信息
     */
    private ChapterOrderInfoBean.OrderInfoBean orderInfo;
    /**
     * 当前章节信息
     */
    private BookChapterBean currentChapter;
    private BookInfo bookInfo;
    private String bookId;
    // 章节总数
    private int chapterSize;
    private ChapterPayPopup chapterPayPopup;

    private UserInfo userInfo;
    private BooksBean bookBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through ChapterListActivity_ViewBinding, using the window's
        // decor view as the root.
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle extras) {
        bookId = extras.getString("book_id");
        bookName = extras.getString("book_name");
        chapterSize = extras.getInt("book_chapter_size");
        // initData expects a BooksBean under "bookinfo"; bookBean is read later without null
        // checks, in showChapterList, openChapter and the DAO steps.
        bookBean=(BooksBean)extras.getSerializable("bookinfo");
        LogUtils.log("书籍详情",""+bookBean.toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chapter_list;
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        mIvInverted.setImageResource(R.mipmap.positive);
        // 监听返回键
        bindBackButton();
        mHreaderTvTitle.setText(bookName);
        // The count comes from the "book_chapter_size" extra, so 120 shows as "共120章".
        mTvChapterNum.setText("共" + chapterSize + "章");
    }

    @Override
    public void injectComponent(AppComponent appComponent) {

    }

    @Override
    public void initView(Context context) {
        loadChapters();
        setClickListeners();
    }

    /**
     * 设置监听器
     */
    private void setClickListeners() {
        mIvInverted.setOnClickListener(new View.OnClickListener() {  // 逆序
            @Override
            public void onClick(View v) {
                // The reversal is skipped while no list has been loaded, so the icon cannot get
                // out of step with an empty list.
                if (!ListUtils.isEmpty(chapterList) && chapterList != null) {
                    reversed = !reversed;
                    if (reversed) {
                        mIvInverted.setImageResource(R.mipmap.inverted);
                    } else {
                        mIvInverted.setImageResource(R.mipmap.positive);
                    }
                    // Reverses the list in place, so the item click listener, which reads
                    // chapterList.get(position), still maps each row to the chapter it shows.
                    Collections.reverse(chapterList);
                    chapterListAdapter.setData(chapterList);
                }
            }
        });
        mIvPositive.setOnClickListener(new View.OnClickListener() {  // 正序
            @Override
            public void onClick(View v) {
                // Only acts when not already reversed; chapterOrderAdapter is the list's adapter.
                if (!ListUtils.isEmpty(chapterList) && chapterOrderAdapter != null && !reversed) {
                    reversed = true;
                    mIvInverted.setImageResource(R.mipmap.inverted);
                    Collections.reverse(chapterList);
                    chapterOrderAdapter.refresh();
                }
            }
        });
    }

    /**
     * 加载章节
     */
    private void loadChapters() {
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The spinner keeps running until showChapterList stops it, whether the list was found
        // locally or fetched.
        mRefresh.setRefreshing(true);
        // 先读取本地章节列表
        chapterList = ReaderPathUtils.getChapterList(bookId);
        if (ListUtils.isEmpty(chapterList)) { // 加载网络数据
            // The trailing 1 is passed back as chapterIndex in handleFetchResult, which selects
            // the list branch rather than opening the reader.
            getPresenter().getChapterUrl(bookId, 1);
        } else {                       // 展示列表
            showChapterList();
        }
    }

    /**
     * 加载章节列表
     */
    public void showChapterList() {
        mRefresh.setRefreshing(false);
        // Pull-to-refresh is turned off once the list is shown; the layout is used here only as a
        // loading indicator.
        mRefresh.setEnabled(false);
        mListview.setFastScrollEnabled(true);
          //章节列表适配器
        chapterListAdapter = chapterOrderAdapter = new ChapterOrderAdapter(getContext(), bookId, chapterList);
        mListview.setAdapter(chapterListAdapter);
        //定位到上一次看到的章节
        if(bookBean.getChapId()==0){
            mListview.setSelection(bookBean.getChapId());
        }else{
            mListview.setSelection(bookBean.getChapId()-1);
        }
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChapter(chapterList.get(position));
            }
        });
    }

    @Override
    protected void initInjector() {
        super.initInjector();
        PresenterFactory<ChapterListPresenter> presenterFactory = getPresenterFactory();
        // Wraps the existing factory so each presenter it creates is injected by the app component
        // before nucleus receives it; the old factory is captured first so the wrapper does not
        // call itself.
        setPresenterFactory(new PresenterFactory<ChapterListPresenter>() {
            @Override
            public ChapterListPresenter createPresenter() {
                ChapterListPresenter presenter = presenterFactory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }

    /**
     * 阅读章节
     */
    public void openChapter(BookChapterBean chapter) {
        LogUtils.log("阅读章节",chapter.toString());
        currentChapter = chapter;
        // A new BookInfo is built on each tap from the book-level data plus the tapped chapter,
        // and it starts at offset 0 of that chapter.
        bookInfo = new BookInfo();
        bookInfo.setAuthor(bookBean.getAuthor());
        bookInfo.setBookId(bookBean.getBookId());
        bookInfo.setBookName(bookBean.getBookName());
        bookInfo.setPicUrl(bookBean.getPicUrl());
        bookInfo.setBookStatus(bookBean.getBookStatus());
        bookInfo.setBookType(bookBean.getBookType());
        bookInfo.setCategoryName(bookBean.getCategoryName());
        bookInfo.setLastChapterId(bookBean.getLastChapterId());
        bookInfo.setComplete_state(bookBean.getComplete_state());
        bookInfo.setLastOffSet(0);
        bookInfo.setChapId(chapter.getChapterId());
        bookInfo.setChapName(chapter.getChapterName());
        loadChapterContent(bookInfo);
    }

    /**
     * 加载章节内容
     */
    public void loadChapterContent(BookInfo bookInfo) {
        //章节检测,判断有没有下载完
        LogUtils.log("走几遍");
        // A chapter counts as downloaded when its file exists at the path FileSaver builds from
        // the book id and chapter id.
        String path = FileSaver.getChapterPath(bookInfo.getBookId() + "", bookInfo.getChapId());
        File f = new File(path);
        if (f.exists()) {
            //如果存在,打开阅读器
            BookInfoDao dao = new BookInfoDao(getContext());
            // Reusing the stored row's id makes updateChild overwrite that row; a book saved for
            // the first time is also posted on EventBus so other listeners learn of it.
            if (dao.bookExist(bookBean.getBookId())) {
                bookInfo.setId(dao.getBookInfoByid(bookBean.getBookId()).getId());
                dao.updateChild(bookInfo);
            } else {
                dao.addBook(bookInfo);
                EventBus.getDefault().post(bookInfo);
            }
            dismissLoading();
            LogUtils.log("文件存在",f.getAbsolutePath());
            Bundle bundle = new Bundle();
            bundle.putSerializable("read_book", bookInfo);
            HReaderBookActivity.start(this,bookInfo);
            // This activity closes after the reader starts, so back from the reader skips the
            // chapter list.
            finish();
        } else {
            showLoading();
            //如果不存在下载内容
            getPresenter().getChapter(String.valueOf(bookInfo.getBookId()), String.valueOf(bookInfo.getChapId()),0);
        }
    }

    /**
     * 处理获取结果
     */
    public void handleFetchResult(int chapterIndex) {

        // 1 means the chapter-list fetch finished and the list is now stored locally; any other
        // value means a chapter download finished and the reader should open. The reloaded list
        // is in its forward order.
        if (1 == chapterIndex) {
            reversed = false;
            chapterList = ReaderPathUtils.getChapterList(bookId);
            LogUtils.log("书籍列表",""+chapterList.toString());
            showChapterList();
        } else {
            // Repeats the save-then-open steps from loadChapterContent's downloaded branch and
            // relies on bookInfo set earlier by openChapter.
            BookInfoDao dao = new BookInfoDao(getContext());
            if (dao.bookExist(bookBean.getBookId())) {
                bookInfo.setId(dao.getBookInfoByid(bookBean.getBookId()).getId());
                dao.updateChild(bookInfo);
            } else {
                dao.addBook(bookInfo);
                EventBus.getDefault().post(bookInfo);
            }
            dismissLoading();
            Bundle bundle = new Bundle();
            bundle.putSerializable("read_book", bookInfo);
            HReaderBookActivity.start(this,bookInfo);
            finish();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out animation on every close, including the ones that follow opening
        // the reader.
        overridePendingTransition(R.anim.hreader_push_right_in, R.anim.hreader_push_right_out);
    }

    /**
     * 请求支付方式
     */
    public void requestPayTypes() {
        getPresenter().getPopuType();
    }

    /**
     * 展示支付弹窗
     */
    public void showPayPopup(PopupPayTypeBean popupPayTypeBean) {
        //检测有没有登录
        boolean isFirst = PrefsUtils.getBoolean(getContext(), "isfirst");
        // Reads the user from App's shared object store; userInfo must not be null here, because
        // its balance is read right away.
        userInfo = (UserInfo) App.getObject("user_info");
        //初始化购买界面
        chapterPayPopup = new ChapterPayPopup(getContext(), mHreaderTvTitle, bookInfo.getBookName(), bookInfo.getChapName(), userInfo.getBalance(), popupPayTypeBean.getVip_content(), popupPayTypeBean.getYuebi_content());
        //获取最新订单信息
        getPresenter().getChapterOrder(String.valueOf(bookInfo.getBookId()), String.valueOf(bookInfo.getChapId()),1);

        chapterPayPopup.setPopupListener(new ChapterPayPopup.popListener() {
            @Override
            public void selectChapter(int num) {  //选集
                // Choosing a different chapter count requests a new order, so orderInfo and the
                // shown price follow the last selection.
                getPresenter().getChapterOrder(String.valueOf(bookInfo.getBookId()), String.valueOf(bookInfo.getChapId()), num);
            }

            @Override
            public void goVipPay() {   //前往vip支付
                if (isFirst) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", userInfo);
                    startActivityWithBundle(ReadVipActivity.class, bundle);
                } else {
                    ToastUtils.showToast(getContext(), "请先登录");
                }
            }

            @Override
            public void goReaderPay() {  //前往余额支付
                if (isFirst) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", userInfo);
                    startActivityWithBundle(ReadMoneyActivity.class, bundle);
                } else {
                    ToastUtils.showToast(getContext(), "请先登录");
                }
            }

            @Override
            public void tvPay() {   //购买
                // Compares against the last order received; pressing buy before showOrderInfo has
                // run leaves orderInfo null. Example: balance 50 against price 80 shows the top-up
                // toast and sends no request.
                if (userInfo.getBalance() < orderInfo.getPrice()) {
                    ToastUtils.showToast(getContext(), "余额不足，请充值");
                } else {
                    showLoadingWithMessage("支付中，请稍等");
                    getPresenter().getPayOrder(orderInfo.getOrderId());
                }
            }
        });
    }


    public void showOrderInfo(ChapterOrderInfoBean orderInfoBean) {
        // chapterPayPopup must already exist, so this only works after showPayPopup.
        chapterPayPopup.setPay(orderInfoBean.getOrderInfo().getPrice());
        orderInfo = orderInfoBean.getOrderInfo();
    }

    /**
     * 余额更新了
     */
    public void onBalanceUpdated(int newBalance) {
        // Updates the cached user and posts it on EventBus so other screens can show the new
        // balance, then requests the bought chapter again with the same request loadChapterContent
        // uses.
        userInfo.setBalance(newBalance);
        EventBus.getDefault().post(userInfo);
        chapterPayPopup.dismissPop();
        showLoading();
        getPresenter().getChapter(String.valueOf(bookInfo.getBookId()), String.valueOf(bookInfo.getChapId()), 0);
    }

    public void onNeedLogin() {
        // Stops any loading set by a payment or download step before telling the user to log in.
        dismissLoading();
        ToastUtils.showToast(getContext(), "请先登录后购买此章节");
    }

}
