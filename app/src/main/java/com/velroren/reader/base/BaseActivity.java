/*
 * Base screen for the app's activities, built on a Nucleus presenter activity. onCreate runs a
 * fixed sequence: injection hook, status bar setup, portrait lock, registration with App through a
 * weak reference, layout inflation and ButterKnife binding, component injection, presenter
 * factory, then the hooks initData and initViewsAndEvents. Each onResume re-applies the night
 * overlay and screen brightness from ReaderFlags. onDestroy unregisters from EventBus and removes
 * the overlay. A single MultipleDialog instance serves every loading and button dialog method
 * below.
 */
package com.velroren.reader.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.velroren.reader.R;
import com.velroren.reader.app.App;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.prefs.ReaderFlags;
import com.velroren.reader.utils.BrightnessUtil;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.widget.dialog.MultipleDialog;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

import nucleus5.presenter.Presenter;
import nucleus5.view.NucleusAppCompatActivity;

public abstract class BaseActivity<P extends Presenter> extends NucleusAppCompatActivity<P> implements ActivityContextProvider {
    /**
     * 黑夜模式遮盖
     */
    private TextView nightOverlay = null;
    /**
     * Set on the first showNightOverlay call; until then hideNightOverlay does nothing.
     */
    private WindowManager windowManager = null;
    protected final String tag = getClass().getSimpleName();
    /**
     * Handed to App so it can track this activity without keeping it from being garbage collected.
     */
    private WeakReference<Activity> activityRef = null;
    private View contentView = null;

    /**
     * Created at the end of onCreate. The show methods below use it without a null check, so they
     * work only after onCreate has finished.
     */
    private MultipleDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so an override can do its injection ahead of the Nucleus base
        // class setup; it is empty by default.
        initInjector();
        super.onCreate(savedInstanceState);

        //状态栏设置
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarAlpha(0.2f)
                .init();


        //竖屏锁定
        // Locks every screen to portrait. Calling setRequestedOrientation only when it differs
        // avoids requesting a change the activity is already in.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        activityRef = new WeakReference<>(this);
        App.getInstance().addActivity(activityRef);
        // Inflated with no parent and kept in contentView so that bindBackButton and
        // initViewsAndEvents can reach the root view.
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(contentView);

        // Needs the content view already set, since bound fields are looked up in the activity's
        // view tree.
        ButterKnife.bind(this);

        //导入相关依赖注入库
        injectComponent(((App) getApplication()).getAppComponent());

        //初始化mvp相关内容
        setPresenterFactory(getPresenterFactory());
        final Bundle b = this.getIntent().getExtras();
        // An intent without extras yields null here, so an empty Bundle is passed instead and
        // initData never receives null.
        initData(b == null ? new Bundle() : b);

        initViewsAndEvents(contentView);

        // Built after initData and initViewsAndEvents, so those hooks cannot yet show loading or
        // dialogs through the methods below.
        progressDialog = new MultipleDialog(this, 4);
        bindContext(this);
    }

    //夜间模式
    public void applyNightMode() {
        // setDefaultNightMode changes AppCompat's process-wide default; recreate() rebuilds this
        // screen so the change takes effect here.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        recreate();
    }

    //日间模式
    public void applyDayMode() {
        // Counterpart of applyNightMode: the day default reaches this screen only after recreate()
        // rebuilds it.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        recreate();
    }

    //显示黑夜模式
    public void showNightOverlay() {
        //先回收一下
        hideNightOverlay();
        if (null == nightOverlay) {
            nightOverlay = new TextView(this);
            // ARGB colour with alpha 0xAA (170 of 255, about 67 percent) over black, so the page
            // shows through dimmed.
            nightOverlay.setBackgroundColor(0xAA000000);
        }
        // A full-screen application window that neither takes focus nor receives touches, so input
        // still reaches the activity underneath.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT
        );
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        lp.gravity = Gravity.BOTTOM;
        lp.y = 0;
        try {
            if (null != windowManager) {
                windowManager.addView(nightOverlay, lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏黑夜模式
    public void hideNightOverlay() {
        try {
            if (null != windowManager) {
                // removeView throws when the overlay is not attached, for example on the call from
                // showNightOverlay before anything was added; the catch below absorbs that.
                windowManager.removeView(nightOverlay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        //当前夜间模式
        if (ReaderFlags.isNightMode(this)) {
            showNightOverlay();
        } else {
            hideNightOverlay();
        }

        // Brightness is also re-applied on each resume: -1 is passed when following the system
        // setting, otherwise the value stored in ReaderFlags.
        if (ReaderFlags.isFollowSystemBrightness(this)) {
            BrightnessUtil.setBrightness(this, -1);
        } else {
            int mBrightnessXP = ReaderFlags.getBrightness(this);
            LogUtils.log("屏幕亮度设置", mBrightnessXP + "");
            BrightnessUtil.setBrightness(this, mBrightnessXP);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * Requires the layout to contain R.id.hreader_ll_back as a LinearLayout; otherwise the cast
     * fails or findViewById returns null, and this throws.
     */
    public void bindBackButton() {
        ((LinearLayout) contentView.findViewById(R.id.hreader_ll_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected AppComponent getAppComponent() {
        return ((App) getApplication()).getAppComponent();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets EventBus drop its reference to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        // The night overlay is a window of its own: it goes with the screen.
        hideNightOverlay();
    }

    protected void initInjector() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Plays the push_left slide animations; overridePendingTransition must follow startActivity to
     * apply to that transition.
     */
    protected void startActivityWithAnim(Class<?> clzss) {
        startActivity(new Intent(this, clzss));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * A null bundle simply starts the target without extras.
     */
    protected void startActivityWithBundle(Class<?> clzss, Bundle bundle) {
        Intent intent = new Intent(this, clzss);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Finishes this screen after starting the target, so the user cannot go back to it.
     */
    protected void startActivityAndFinish(Class<?> clzss) {
        startActivity(new Intent(this, clzss));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    protected void startActivityWithBundleAndFinish(Class<?> clzss, Bundle bundle) {
        Intent intent = new Intent(this, clzss);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    /**
     * Unlike the helpers above, the for-result variants start the target without any custom
     * animation.
     */
    protected void startActivityForResult2(Class<?> clzss, int requestCode) {
        startActivityForResult(new Intent(this, clzss), requestCode);
    }

    protected void startActivityForResultWithBundle(Class<?> clzss, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clzss);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showLoading() {
        showDefaultLoading();
    }

    /**
     * 隐藏加载弹窗
     */
    public void dismissLoading() {
        // Skips dismissing while the activity is finishing, and tolerates a call made before
        // onCreate built the dialog.
        if (null != progressDialog && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoadingWithMessage(String message) {
        // Made cancelable before showing. A null message is what showDefaultLoading passes.
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.showProgressiOS(message);
    }

    public void showDefaultLoading() {
        showLoadingWithMessage(null);
    }

    public void showTwoButtonDialogByRes(int msgId, String strName, String strCancel, View.OnClickListener writeTitleOnClick, View.OnClickListener cancelOnClick) {
        progressDialog.setCancelable(true);
        progressDialog.show();
        // msgId is resolved through Resources, and an unknown id throws
        // Resources.NotFoundException.
        String content = getResources().getString(msgId);
        progressDialog.showTwoBtnDialog(content, strName, strCancel, writeTitleOnClick, cancelOnClick);
    }

    public void showTwoButtonDialogByResIds(int msgId, int strName, int strCancel, View.OnClickListener writeTitleOnClick, View.OnClickListener cancelOnClick) {
        progressDialog.setCancelable(true);
        progressDialog.show();
        // All three resource ids are resolved to strings before the dialog is filled.
        String content = getResources().getString(msgId);
        String strName2 = getResources().getString(strName);
        String strCancel2 = getResources().getString(strCancel);
        progressDialog.showTwoBtnDialog(content, strName2, strCancel2, writeTitleOnClick, cancelOnClick);
    }

    public void showTwoButtonDialog(String title, String strName, String strCancel, View.OnClickListener writeTitleOnClick, View.OnClickListener cancelOnClick) {
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.showTwoBtnDialog(title, strName, strCancel, writeTitleOnClick, cancelOnClick);
    }
    /**
     * Unlike showTwoButtonDialog, this passes a separate title and content to the dialog.
     */
    public void showTitledTwoButtonDialog(String title, String content, String strName, String strCancel, View.OnClickListener writeTitleOnClick, View.OnClickListener cancelOnClick) {
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.showTitleTwoBtnDialog(title, content, strName, strCancel, writeTitleOnClick, cancelOnClick);
    }

    public void showCheckTwoButtonDialog(String title, String noPromptTv, String strName,
                                         String strCancel, CompoundButton.OnCheckedChangeListener mCheckListener,
                                         View.OnClickListener onClickListener,
                                         View.OnClickListener cancelOnClick) {
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.showCheckTwoBtnDialog(title, noPromptTv, strName, strCancel,
                mCheckListener, onClickListener, cancelOnClick);
    }

    /**
     * @param title           标题
     * @param content         内容
     * @param strCancel       按钮名称
     * @param writeTitleOnClick 点击事件
     */
    public void showSingleButtonDialog(String title, String content, String strCancel, View.OnClickListener writeTitleOnClick) {
        // As in the other dialog methods, the shared dialog is made cancelable and shown before
        // its content is filled in.
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.showSingleBtnDialogCancal(title, content, strCancel, writeTitleOnClick);
    }

}
