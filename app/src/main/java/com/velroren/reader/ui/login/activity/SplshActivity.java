/*
 * Splash pager that shows the list of ads passed in the bundle under "pic_url" and lets the user
 * leave for HomeActivity. initData reads the list, and initView goes fullscreen and builds the
 * pager. The pager's item callback loads each ad's image into an image_layout page, while the
 * indicator and start button are handed to the pager library. initInjector wraps the presenter
 * factory so each SplshPresenter is injected from the app component. showSplashList goes home when
 * given an empty list and otherwise only logs the first image's full address.
 */
package com.velroren.reader.ui.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.SplshBean;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.ui.login.presenter.SplshPresenter;
import com.velroren.reader.utils.ImageLoader;
import com.velroren.reader.utils.ListUtils;
import com.velroren.reader.utils.LogUtils;
import com.zhengsr.viewpagerlib.indicator.NormalIndicator;
import com.zhengsr.viewpagerlib.view.GlideViewPager;

import java.util.List;

import nucleus5.factory.RequiresPresenter;
import nucleus5.factory.PresenterFactory;

/**
 * Description: app一进入就进入的广告页面,远程配置的数据
 */
@RequiresPresenter(SplshPresenter.class)
public class SplshActivity extends BaseActivity<SplshPresenter> implements BaseView {
    @BindView(R.id.splase_viewpager)
    GlideViewPager mSplaseViewpager;
    @BindView(R.id.splase_start_btn)
    Button mSplaseStartBtn;
    @BindView(R.id.splase_bottom_layout)
    NormalIndicator mSplaseBottomLayout;
    /**
     * Filled in initData, and it must be non-null before initBanner builds the pager from it.
     */
    List<SplshBean> splshList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splsh;
    }

    @Override
    public void initData(Bundle bundle) {
        // The sender must have stored a Serializable List of SplshBean. The cast is unchecked, so
        // a wrong element type fails only when an item is used.
        splshList = (List<SplshBean>) bundle.getSerializable("pic_url");
        LogUtils.log("77777",splshList.toString());
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
    }

    @Override
    public void initViewsAndEvents(View rootView) {
    }
    @Override
    public void initView(Context context) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        initBanner();
    }
    private void initBanner() {
        // The list, the indicator and the start button all go into one PageBean, which
        // setPageListener then receives along with the page layout.
        com.zhengsr.viewpagerlib.bean.PageBean banner = new com.zhengsr.viewpagerlib.bean.PageBean.Builder<SplshBean>()
                .setDataObjects(splshList)
                .setIndicator(mSplaseBottomLayout)
                .setOpenView(mSplaseStartBtn)
                .builder();
        mSplaseViewpager.setPageListener(banner, R.layout.image_layout, new com.zhengsr.viewpagerlib.callback.PageHelperListener<SplshBean>() {
            @Override
            public void getItemView(View view, SplshBean data) {
                ImageView image = (ImageView) view.findViewById(R.id.icon);
                // Each page shows the image from its own item's pic_url.
                ImageLoader.load(getContext(),data.getPic_url(),image);
            }
        });
        mSplaseStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivityAndFinish(HomeActivity.class);
            }
        });

    }

    @Override
    protected void initInjector() {
        super.initInjector();
        // The original factory is captured before it is replaced. The wrapper creates the
        // presenter through it and then injects that presenter.
        final PresenterFactory factory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory() {

            public SplshPresenter createPresenter() {
                SplshPresenter presenter = (SplshPresenter) factory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showSplashList(List<SplshBean> splshList) {
        // An empty list means there is nothing to show, so the user goes straight home.
        if (ListUtils.isEmpty(splshList)) {
            startActivityAndFinish(HomeActivity.class);
        } else {
            // The logged address is server_url + "images/" + pic_url. For example, a pic_url of
            // a.jpg gives server_url followed by images/a.jpg.
            LogUtils.log("图片地址",getString(R.string.server_url) + "images/" +splshList.get(0).getPic_url());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the three @BindView fields through SplshActivity_ViewBinding.
        ButterKnife.bind(this);
    }
}
