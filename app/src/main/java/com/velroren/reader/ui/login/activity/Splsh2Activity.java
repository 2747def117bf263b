/*
 * Shows one splash ad received from OpenActivity and then moves on to HomeActivity. initData reads
 * the ad from the bundle. initView goes fullscreen and, unless the ad's show time is zero, loads
 * the image and starts a countdown that opens home when it ends. Tapping skip cancels the timer
 * and goes home; tapping the image cancels it, sets adClicked and opens the target that url_type
 * picks. adClicked makes onResume send the user home on return, and onDestroy cancels any timer so
 * onFinish cannot run after the screen is gone.
 */
package com.velroren.reader.ui.login.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.bean.SplshBean;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.ui.home.activity.BookInfoActivity;
import com.velroren.reader.ui.home.activity.BooksTypeMoreActivity;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.ui.home.activity.WebViewActivity;
import com.velroren.reader.utils.ImageLoader;
import com.velroren.reader.utils.LogUtils;

public class Splsh2Activity extends BaseActivity {
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.iv_splsh)
    ImageView mIvSplsh;

    /**
     * Set in initData and used by every later step. If the bundle has no "pic_url" entry, it stays
     * null.
     */
    private SplshBean splshBean;
    /**
     * Created only when the show time is not zero; otherwise it stays null.
     */
    private MyCountDownTimer countDownTimer;
    private int remainingSeconds;
    private int showSeconds;
    /**
     * Set when the ad is tapped, and read in onResume to go home once the user returns from the
     * opened screen.
     */
    private boolean adClicked;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splsh2;
    }

    @Override
    public void initData(Bundle bundle) {
       // The "pic_url" key holds the whole SplshBean, as put there by OpenActivity.showSplash.
       splshBean= (SplshBean)bundle.getSerializable("pic_url");
        LogUtils.log("77777",splshBean.toString());
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
    }

    @Override
    public void initViewsAndEvents(View rootView) {

    }

    @Override
    public void initView(Context context) {
        setFullscreen();
        showAdOrHome();
    }

    //设置全屏
    private void setFullscreen() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //隐藏虚拟按键
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION         //移除或隐藏虚拟按钮的显示
                            | View.SYSTEM_UI_FLAG_FULLSCREEN//全屏显示
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY//沉浸模式
            );
        }
    }

    private void showAdOrHome() {
        // A show time of 0 means there is no ad to show, so the screen goes home at once without
        // loading the image or starting a timer.
        if (splshBean.getShow_time() == 0) {
            startActivityAndFinish(HomeActivity.class);
        } else {
            ImageLoader.load(getContext(), splshBean.getPic_url(), mIvSplsh);
            mTvEnd.setText("跳过");
           // Show time is in seconds. For example, 3 gives 3000 ms in total with a tick every 1000
           // ms, so onFinish runs after about 3 s. The int product overflows only above about 2.1
           // million seconds.
           countDownTimer=new MyCountDownTimer(splshBean.getShow_time() * 1000, 1000);
            countDownTimer.start();
        }
        mTvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                startActivityAndFinish(HomeActivity.class);
            }
        });

        mIvSplsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving so that onResume, when the user comes back from the opened
                // screen, goes home instead of showing the ad again.
                adClicked = true;
                countDownTimer.cancel();
                // url_type 1 opens a book, 2 opens a category, and 3 opens a web page with the
                // whole bean; any other value has nothing to open and goes home.
                switch (splshBean.getUrl_type()) {
                    case 1://1代表书籍信息
                        Bundle bundle = new Bundle();
                        // paras holds the book id when url_type is 1 and the type id when it is 2.
                        bundle.putString("book_id", splshBean.getParas());
                        startActivityWithBundle(BookInfoActivity.class, bundle);
                        break;
                    case 2://2代表书籍类型
                        bundle = new Bundle();
                        bundle.putString("typeid", splshBean.getParas());
                        startActivityWithBundle(BooksTypeMoreActivity.class, bundle);
                        break;
                    case 3://3代表html
                        bundle = new Bundle();
                        bundle.putSerializable("pic_url", splshBean);
                        countDownTimer.cancel();
                        startActivityWithBundle(WebViewActivity.class, bundle);
                        break;
                    default://没有可打开的内容，直接进入首页
                        startActivityAndFinish(HomeActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * An inner class so onFinish can call the activity's startActivityAndFinish. onTick is empty,
     * so the skip label never shows the seconds left.
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //倒计时结束
        @Override
        public void onFinish() {
            startActivityAndFinish(HomeActivity.class);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // 跳转至第三方应用后，再次去到应用时，跳过广告
        if (adClicked) {
            // This runs before super.onResume and on every resume, including the first, but
            // adClicked is only true after a tap on the ad.
            startActivityAndFinish(HomeActivity.class);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The timer is null when the show time was 0. Cancelling stops onFinish from starting home
        // after this screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
