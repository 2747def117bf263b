/*
 * Drives the book search screen: on setup it loads the stored search history and the "isfirst"
 * preference, asks the presenter for the hot-book list, and wires the bound views. A search takes
 * the field's text, records it in history when it is new, hands it to the presenter and clears the
 * field. The public show methods render the outcomes: the hot list or an empty-state view under
 * it, and a popup of search results. From that popup a book can be opened in BookInfoActivity or,
 * after a confirm dialog, saved to the bookshelf on a worker thread that reports back to the main
 * thread through a Handler.
 */
package com.velroren.reader.ui.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.BookList;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.bean.FindHistoryBean;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.db.dao.FindHisstroyDao;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.ui.home.adapter.HotBookAdapter;
import com.velroren.reader.ui.home.adapter.HistoryTagAdapter;
import com.velroren.reader.ui.home.presenter.BookFindPresenter;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.StringUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.utils.ListUtils;
import com.velroren.reader.utils.QqUtils;
import com.velroren.reader.widget.FindBookPop;
import com.velroren.reader.widget.clearedit.ClearTextInputEditText;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;
import java.util.Set;

import nucleus5.factory.PresenterFactory;
import nucleus5.factory.RequiresPresenter;
import nucleus5.presenter.Presenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(BookFindPresenter.class)
public class FindBooksActivity extends BaseActivity<BookFindPresenter> implements BaseView {


    @BindView(R.id.hreader_ll_back)
    LinearLayout mHreaderLlBack;
    @BindView(R.id.iv_find)
    ImageView mIvFind;
    @BindView(R.id.et_name)
    ClearTextInputEditText mEtName;
    @BindView(R.id.tv_find_book)
    TextView mTvFindBook;
    @BindView(R.id.ll_find_books)
    LinearLayout mLlFindBooks;
    @BindView(R.id.tv_call_service)
    TextView mTvCallService;
    @BindView(R.id.ll_unfind)
    LinearLayout mLlUnfind;
    @BindView(R.id.rc_books)
    RecyclerView mRcBooks;
    @BindView(R.id.rc_hot)
    RecyclerView mRcHot;
    @BindView(R.id.ll_hot_find)
    LinearLayout mLlHotFind;
    @BindView(R.id.flowlayout)
    TagFlowLayout mFlowlayout;
    /**
     * Created in initData; searchBook and the clear-history button both use it, so they depend on
     * initData having run first.
     */
    private FindHisstroyDao findHistoryDao;
    /**
     * Loaded from the DAO in initData and passed to HistoryTagAdapter; searchBook and the clear
     * button change it in place and then call notifyDataSetChanged.
     */
    private List<FindHistoryBean> historyList;
    private TagAdapter<FindHistoryBean> historyAdapter;
    private HistoryTagAdapter historyTagAdapter;
    private HotBookAdapter hotBooksAdapter;
    private List<BooksBean> books;
    @BindView(R.id.iv_del)
    ImageView mIvDel;
    @BindView(R.id.iv_call_service)
    ImageView mIvCallService;
    @BindView(R.id.ll_find)
    LinearLayout mLlFind;
    @BindView(R.id.rc_history)
    RecyclerView mRcHistory;
    private View noNetView, noDataView;//加载失败提示页面

    /**
     * Read from the "isfirst" preference; when false, the contact button only shows a log-in
     * toast.
     */
    private boolean isFirst;
    private boolean loggedIn;
    @Override
    protected void initInjector() {
        super.initInjector();
        // Keeps the current factory and wraps it, so each presenter it builds is injected by the
        // app component before it is returned.
        PresenterFactory factory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory() {
            @Override
            public Presenter createPresenter() {
                return createFindPresenter();
            }

            public BookFindPresenter createFindPresenter() {
                // The cast relies on the wrapped factory producing a BookFindPresenter.
                BookFindPresenter presenter = (BookFindPresenter) factory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through FindBooksActivity_ViewBinding, which looks each id up
        // in the window's decor view.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_books;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void injectComponent(AppComponent appComponent) {

    }

    @Override
    public void initView(Context context) {
        // Order matters: initData creates findHistoryDao and loads historyList, which initHistory
        // and the listeners read.
        initData();
        initHistory();
        initHotBooks();
        initListeners();
    }

    //初始化热门书籍
    private void initHotBooks() {
        hotBooksAdapter = new HotBookAdapter(getContext(), R.layout.item_hot_book_layout);
        mRcHot.setAdapter(hotBooksAdapter);
        hotBooksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the tapped BooksBean under "bookinfo", the same key showSearchResult uses
                // when opening BookInfoActivity.
                bundle.putSerializable("bookinfo", hotBooksAdapter.getData().get(position));
                LogUtils.log("选择的书籍", hotBooksAdapter.getData().get(position).toString());
                startActivityWithBundle(BookInfoActivity.class, bundle);
            }
        });
        // Both empty-state views use the list's parent only for layout params and are not
        // attached; showNoNet or showNoData hands one of them to the adapter.
        noNetView = getLayoutInflater().inflate(R.layout.no_net_layout, (ViewGroup) mRcHot.getParent(), false);
        noDataView = getLayoutInflater().inflate(R.layout.no_data_layout, (ViewGroup) mRcHot.getParent(), false);
        LinearLayout ll_service = (LinearLayout) noNetView.findViewById(R.id.ll_service);
        LinearLayout ll_service1 = (LinearLayout) noDataView.findViewById(R.id.ll_service);
        // INVISIBLE hides the service row in both views but keeps its space in the layout.
        ll_service.setVisibility(View.INVISIBLE);
        ll_service1.setVisibility(View.INVISIBLE);


        // Tapping either empty-state view requests the hot list again with the same argument
        // initData uses.
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().getBooksHot("33");
            }
        });
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().getBooksHot("33");
            }
        });
    }

    //初始化搜索历史
    private void initHistory() {
        // With no history, the delete icon is hidden and no adapter is made; searchBook calls back
        // here once the first entry exists.
        if (!ListUtils.isEmpty(historyList)) {
            mIvDel.setVisibility(View.VISIBLE);
            historyTagAdapter = new HistoryTagAdapter(getContext(), R.layout.item_tag, historyList);
            // Wrapping flex rows let tags of different widths flow like words, starting at the top
            // left.
            FlexboxLayoutManager fbl = new FlexboxLayoutManager();
            fbl.setFlexWrap(FlexWrap.WRAP);//实现换行
            fbl.setFlexDirection(FlexDirection.ROW);
            fbl.setAlignItems(AlignItems.FLEX_START);//Item排列顺序，顶部排列
            fbl.setJustifyContent(JustifyContent.FLEX_START);//Item排列顺序，左边排列（横向从左到右，竖向从上到下）

            mRcHistory.setLayoutManager(fbl);
            mRcHistory.setAdapter(historyTagAdapter);

            historyTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LogUtils.log("点击");
                    // This only fills the search field; the user still has to start the search.
                    mEtName.setText(historyList.get(position).getFindhistroy());
                }
            });
        } else {
            mIvDel.setVisibility(View.GONE);
        }
    }


    private void initListeners() {
        mHreaderLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other action, and IME_ACTION_UNSPECIFIED without a KeyEvent, returns false
                // so the editor handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard's search key comes without a KeyEvent; Enter comes with one.
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchBook();
                        return true;
                    }
                }
                return false;
            }
        });
        mTvFindBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBook();
            }
        });
        //清除历史记录
        mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the stored entries first, then empties the list and refreshes the tags,
                // so the screen matches the database.
                findHistoryDao.clear(historyList);
                historyList.clear();
                historyTagAdapter.notifyDataSetChanged();
                mIvDel.setVisibility(View.GONE);
            }
        });
        mIvCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Contact details come from the "qq", "qqurl" and "userid" preferences and are
                // passed as they are.
                if (isFirst) {
                    String qq = PrefsUtils.getString(getContext(), "qq");
                    String url = PrefsUtils.getString(getContext(), "qqurl");
                    String userId = PrefsUtils.getString(getContext(), "userid");
                    QqUtils.contactQq(FindBooksActivity.this, qq, url, userId);
                } else {
                    ToastUtils.showToast(getContext(), "请先登录");
                }
            }
        });

        mFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });

    }

    /**
     * 搜索书籍
     */
    private void searchBook() {
        // Blank input does nothing: no history entry, no request, and the field keeps its text.
        if (!StringUtils.isBlank(mEtName.getText().toString())) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the decor view's window token to hide the keyboard, whichever view has
                // focus.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            // Only a term that is not yet stored is added; repeating an old term leaves the
            // history order as it was.
            if (!findHistoryDao.historyExist(mEtName.getText().toString())) {

                FindHistoryBean findHistoryBean = new FindHistoryBean(mEtName.getText().toString());
                findHistoryDao.addHisttroy(findHistoryBean);

                // Keeps the in-memory list at ten: with 10 entries, index 9 is dropped, leaving 9,
                // and the new term goes in at index 0, giving 10 again.
                if (historyList.size() >= 10) {
                    historyList.remove(historyList.size() - 1);
                }
                historyList.add(0, findHistoryBean);

                // A null adapter means the history was empty when initHistory ran, so it is built
                // now that the list has an entry.
                if (historyTagAdapter == null) {
                    initHistory();
                } else {
                    mIvDel.setVisibility(View.VISIBLE);
                    historyTagAdapter.notifyDataSetChanged();
                }
            }
            // The text is read before the next line clears the field; swapping the two would
            // search for an empty string.
            getPresenter().getFindBook(mEtName.getText().toString());
            mEtName.setText("");
        }

    }



    private void initData() {
        isFirst = PrefsUtils.getBoolean(getContext(), "isfirst");
        findHistoryDao = new FindHisstroyDao(getContext());
        historyList = findHistoryDao.getAlldata();
        // Requests the hot list at startup; the result is shown through showBookList, showNoNet or
        // showNoData.
        getPresenter().getBooksHot("33");


    }

    @Override
    public void initViewsAndEvents(View view) {

    }


    /**
     * Created along with the activity on the main thread, so handleMessage runs there. The worker
     * in addToBookshelf sends 1 when the book is already on the shelf and 2 after adding it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dismissLoading();
                    ToastUtils.showToast(FindBooksActivity.this, "已经添加到书架，请勿重复添加");
                    break;
                case 2:
                    dismissLoading();
                    ToastUtils.showToast(FindBooksActivity.this, "添加成功");
                    break;
            }
        }
    };

    /**
     * 显示热门书籍
     *
     * @param bookList
     */
    public void showBookList(BookList bookList) {

        // An empty book list, or a null getBangDanInfo(), shows the no-data view instead of the
        // list.
        if (ListUtils.isEmpty(bookList.getBooks()) | bookList.getBangDanInfo() == null) {
            showNoData();
        } else {
            books = bookList.getBooks();
            // setNewData replaces the adapter's items; books keeps a reference to the same list.
            hotBooksAdapter.setNewData(books);
        }
    }


    public void showNoNet() {
        hotBooksAdapter.setEmptyView(noNetView);
    }

    public void showNoData() {
        hotBooksAdapter.setEmptyView(noDataView);
    }


    /**
     * 显示搜索结果
     *
     * @param books
     */
    public void showSearchResult(final List<BooksBean> books) {
        LogUtils.log("搜索详情", books.toString());
        // Both popup callbacks index by position into the books list passed here.
        final FindBookPop findBookPop = new FindBookPop(getContext(), books, mLlFind);
        findBookPop.setonItemChildListener(new FindBookPop.onItemChildListener() {
            @Override
            public void onItemChild(int position) {
                LogUtils.log("添加到书架");
                // Tapping a result's child view does not add the book at once; addToBookshelf
                // first asks for confirmation.
                addToBookshelf(books.get(position));
            }
        });
        findBookPop.setonItemListener(new FindBookPop.onItemListener() {
            @Override
            public void onItem(int position) {
                LogUtils.log("点击书籍");
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookinfo", books.get(position));
                // The popup is dismissed before BookInfoActivity starts, so it does not stay over
                // this screen.
                findBookPop.dismiss();
                LogUtils.log("选择的书籍", books.get(position).toString());
                startActivityWithBundle(BookInfoActivity.class, bundle);
            }
        });
    }

    /**
     * 添加到书架
     *
     * @param book
     */
    private void addToBookshelf(final BooksBean book) {
        // Only the confirm button touches the database; cancel just dismisses loading.
        showTwoButtonDialog("确定添加" + book.getBookName() + "到书架吗？", "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The exists check and the insert run off the main thread, and the toasts
                        // are sent back through handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BookInfoDao bookInfoDao = new BookInfoDao(FindBooksActivity.this);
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
                                    // A newly shelved book starts at chapter id 1.
                                    bookInfo.setChapId(1);
                                    bookInfo.setComplete_state(book.getComplete_state());
                                    bookInfoDao.addBook(bookInfo);
                                    handler.sendEmptyMessage(2);
                                    // Posted after the insert, so subscribers only receive the
                                    // BookInfo once it is stored.
                                    EventBus.getDefault().post(bookInfo);
                                }
                            }
                        }).start();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                    }
                });

    }

}
