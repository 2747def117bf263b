/*
 * Hosts three pages in one container. Each page is added once under its tag and afterwards only
 * shown or hidden by showTab, which keeps the tab views' selected state in step. initView adds
 * only the pages the FragmentManager does not already hold, commits, then shows the first tab.
 * saveUserInfo stores a signed-in user in preferences and the App cache, then posts it on the
 * EventBus. onActivityResult hands every result to the share SDK after the base handling.
 */
package com.velroren.reader.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.velroren.reader.R;
import com.velroren.reader.app.App;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.ui.home.fragment.BookShelfFragment;
import com.velroren.reader.ui.home.fragment.BookStoreFragment;
import com.velroren.reader.ui.home.fragment.MyFragment;
import com.velroren.reader.ui.home.presenter.HomePresenter;
import com.velroren.reader.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import nucleus5.factory.PresenterFactory;
import nucleus5.factory.RequiresPresenter;

/**
 * Home: the shelf, store and "my" tabs. The three pages are added once and then only shown or
 * hidden, so their views (and what they registered on the EventBus) stay alive.
 */
@RequiresPresenter(HomePresenter.class)
public class HomeActivity extends BaseActivity<HomePresenter> implements BaseView {

    /**
     * The order matches the tab views and the pages array in initView: 0 shelf, 1 store, 2 my.
     */
    private static final String[] TAGS = {"shelf", "store", "my"};

    private TextView[] tabs;
    /**
     * Starts at -1 so the first showTab(0) is not skipped as already shown.
     */
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        tabs = new TextView[]{(TextView) rootView.findViewById(R.id.tv_tab_shelf),
                (TextView) rootView.findViewById(R.id.tv_tab_store), (TextView) rootView.findViewById(R.id.tv_tab_my)};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the loop index, because the anonymous listener needs a fixed value
            // for its tab.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
    }

    @Override
    public void initView(Context context) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // All three pages are built each time, but only those missing under their tag are added.
        // After a restore the manager already holds the old pages, and adding again would stack a
        // second copy.
        Fragment[] pages = {new BookShelfFragment(), new BookStoreFragment(), new MyFragment()};
        for (int i = 0; i < TAGS.length; i++) {
            Fragment page = manager.findFragmentByTag(TAGS[i]);
            if (page == null) {
                transaction.add(R.id.fl_content, pages[i], TAGS[i]);
            }
        }
        // Committed at once so that showTab, called next, can find every page by its tag.
        transaction.commitNow();
        showTab(0);
    }

    /** Shows the tab's page (0 shelf, 1 store, 2 my) and hides the others. */
    public void showTab(int index) {
        // Repeat taps on the tab already shown do nothing.
        if (index == current) {
            return;
        }
        current = index;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // Pages are looked up by tag rather than kept in a field, so pages restored by the
            // system are the ones shown and hidden.
            Fragment page = manager.findFragmentByTag(TAGS[i]);
            if (i == index) {
                transaction.show(page);
            } else {
                transaction.hide(page);
            }
            tabs[i].setSelected(i == index);
        }
        // Committed at once so that current and the page on screen never disagree.
        transaction.commitNow();
    }

    @Override
    protected void initInjector() {
        super.initInjector();
        // The base factory is captured before it is replaced, so each HomePresenter it creates is
        // injected from the app component before use.
        final PresenterFactory<HomePresenter> factory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory<HomePresenter>() {
            @Override
            public HomePresenter createPresenter() {
                HomePresenter presenter = factory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }

    /** A sign-in answered: the user is kept and the pages are told. */
    public void saveUserInfo(UserInfo userInfo) {
        PrefsUtils.putBoolean(this, "isfirst", true);
        // Stores the user's id from the base info; a null base info would throw here.
        PrefsUtils.putString(this, "userid", userInfo.getBaseInfo().getUserId());
        App.putCache("user_info", userInfo);
        // Posted after the cache is filled, so a subscriber can look up "user_info" in the App
        // cache and find the new user.
        EventBus.getDefault().post(userInfo);
    }

    /** The pages' own results reach them through super; the sign-in SDK reads its answer here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the share SDK, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
