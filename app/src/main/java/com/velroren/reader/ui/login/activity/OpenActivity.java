/*
 * Entry screen that makes sure the runtime permissions are granted and then asks OpenPresenter for
 * splash ads. initView goes fullscreen and reads the saved gender. It then either starts
 * PermissionsActivity or calls loadSplash directly; on return, onActivityResult finishes on denial
 * and loads the splash otherwise. The presenter answers through showSplash, which forwards the
 * first ad to Splsh2Activity, or through enterApp, which shows a message and goes home.
 * initInjector wraps the presenter factory so each presenter is injected from the app component
 * before use.
 */
package com.velroren.reader.ui.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.SplshBean;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.ui.login.presenter.OpenPresenter;
import com.velroren.reader.utils.AppUtils;
import com.velroren.reader.utils.ChapterPathUtils;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.StringUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.utils.permissions.PermissionsActivity;
import com.velroren.reader.utils.permissions.PermissionsChecker;

import java.util.List;

import nucleus5.factory.RequiresPresenter;
import nucleus5.factory.PresenterFactory;

/**
 * Description: app一进入就进入的广告页和以后的广告页面
 */
@RequiresPresenter(OpenPresenter.class)
public class OpenActivity extends BaseActivity<OpenPresenter> implements BaseView {
    /**
     * onActivityResult compares against this code to recognise the permission screen's answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限管理页面的参数
    /**
     * If any one of these four is missing, the whole list is requested through
     * PermissionsActivity.
     */
    static final String[] PERMISSIONS = new String[]{//权限列表
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private PermissionsChecker permissionsChecker; // 权限检测器
    /**
     * Read once in initView from preferences. In loadSplash it picks the ad category sent to the
     * presenter.
     */
    private String gender;

    private void requestPermissions() {
        // 申请权限
        PermissionsActivity.startForResult(this, PERMISSION_REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
        if (requestCode == PERMISSION_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        } else {
            // Any other outcome, including results with other request codes, also loads the
            // splash.
            loadSplash();
        }
    }

    @Override
    public void initView(Context context) {
        //版本判断,设置全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION         //隐藏虚拟按键
                            | View.SYSTEM_UI_FLAG_FULLSCREEN//全屏显示
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY//沉浸模式
            );
        }
        // loadSplash treats an empty value as no saved preference.
        gender = PrefsUtils.getString(getContext(), "user_gender");
        permissionsChecker = new PermissionsChecker(this);
        // 缺少权限时, 进入权限配置页面
        if (permissionsChecker.lacksPermissions(PERMISSIONS)) {
            Log.i("权限判断", "8888");
            requestPermissions();
        } else {
            loadSplash();
        }
    }

    /**
     * 加载闪屏页面
     */
    private void loadSplash() {
        ChapterPathUtils.init();
        // The channel name comes from the manifest meta-data UMENG_CHANNEL and is sent with every
        // request.
        String channel = AppUtils.getMetaData(getContext(), "UMENG_CHANNEL");
        // Only the exact value "男" selects "CM". An empty value or any other text selects "CW",
        // and the last argument is always "1".
        if (StringUtils.isEmpty(gender)) {
            getPresenter()
                    .getSplsh(channel, "CW", "1");
        } else {
            if (gender.equals("男")) {
                getPresenter()
                        .getSplsh(channel, "CM", "1");
            } else {
                getPresenter()
                        .getSplsh(channel, "CW", "1");
            }
        }
    }

    @Override
    protected void initInjector() {
        super.initInjector();
        // The current factory is captured before it is replaced. The wrapper delegates creation to
        // it and then injects the result, so each presenter is built and injected in one step.
        final PresenterFactory factory = getPresenterFactory();
        setPresenterFactory(new PresenterFactory() {

            public OpenPresenter createPresenter() {
                OpenPresenter presenter = (OpenPresenter) factory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }

    /**
     * 显示闪屏信息
     */
    public void showSplash(List<SplshBean> splshList) {
        Bundle bundle = new Bundle();
        // Precondition: splshList is not empty, since get(0) throws on an empty list. Only the
        // first ad is forwarded, under the "pic_url" key that Splsh2Activity reads back.
        bundle.putSerializable("pic_url", splshList.get(0));
        startActivityWithBundleAndFinish(Splsh2Activity.class, bundle);
    }

    public void enterApp(String msg) {
        ToastUtils.showToast(getContext(), msg);
        // Shows msg, then replaces this screen with HomeActivity.
        startActivityAndFinish(HomeActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
    }

    @Override
    public void initViewsAndEvents(View rootView) {
    }
}
