/*
 * Test screen with three buttons: one posts a local notification, one starts SHARE_MEDIA.QQ
 * authorization through UMShareAPI, and one opens HomeActivity. initView attaches a click listener
 * to each button; the @BindView fields behind them are filled in onCreate. The library sends the
 * authorization result back through onActivityResult, which hands it to UMShareAPI so the listener
 * given in login is called. deleteAuth works the same way to remove a stored authorization, and
 * each of its callbacks only logs.
 */
package com.velroren.reader.ui.login.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.ui.home.activity.HomeActivity;

import java.util.Map;

public class LoginActivity extends BaseActivity {


    /**
     * LoginActivity_ViewBinding fills these four fields from ids in activity_login. They are null
     * before binding and again after unbind.
     */
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.btn_gohome)
    Button mBtnGohome;
    @BindView(R.id.ll)
    LinearLayout mLl;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    /**
     * Every Log call here uses this tag, which is the fully qualified class name.
     */
    private String logTag = LoginActivity.class.getName();

    @Override
    public void initView(Context context) {
        //测试通知显示
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new channel and a new notification are built on every click.
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Notification notification = null;
                // From Android O on, a notification with no channel is not shown, so this branch
                // registers a channel and gives the builder its id. Older versions use the compat
                // builder with no channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("my_channel_01",
                            "我是渠道名字", NotificationManager.IMPORTANCE_LOW);
                    Log.i(logTag, channel.toString());
                    //注册通道，注册后除非卸载再安装否则不改变
                    manager.createNotificationChannel(channel);
                    notification = new Notification.Builder(getContext())
                            .setChannelId("my_channel_01")
                            .setContentTitle("5 new messages")
                            .setContentText("hahaha")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .build();
                } else {
                    // Only this pre-O branch sets auto-cancel, so only here does tapping the
                    // notification dismiss it.
                    notification = new NotificationCompat.Builder(getContext())
                            .setContentTitle("5 new messages")
                            .setContentText("hahaha")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .build();
                }

                // Each post uses the same fixed id, so it replaces the earlier notification
                // instead of adding a second one.
                manager.notify(111123, notification);
            }
        });


        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing this activity lets UMShareAPI start its authorization screen from it.
                // The result returns through onActivityResult.
                login(LoginActivity.this, SHARE_MEDIA.QQ);
            }
        });

        mBtnGohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithAnim((HomeActivity.class));
            }
        });


    }


    /**
     * Asks UMShareAPI for the user's info on plat and reports each stage through the anonymous
     * listener. The callbacks arrive later, so the method returns nothing. Toasts use the activity
     * argument rather than this, so any calling activity can use the method.
     */
    public void login(final Activity activity, final SHARE_MEDIA plat) {
        UMShareAPI.get(activity).getPlatformInfo(activity, plat, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.e(logTag, "onStart授权开始: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // data is a map of strings from the library. A key it does not supply reads as
                // null, and string concatenation logs it as "null".
                Toast.makeText(activity, "成功", Toast.LENGTH_LONG).show();
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");

                Log.e(logTag, "onStart授权完成: " + openid);
                Log.e(logTag, "onStart授权完成: " + unionid);
                Log.e(logTag, "onStart授权完成: " + expires_in);
                Log.e(logTag, "onStart授权完成: " + uid);
                Log.e(logTag, "onStart授权完成: " + name);
                Log.e(logTag, "onStart授权完成: " + gender);
                Log.e(logTag, "onStart授权完成: " + iconurl);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // The Throwable is not shown. The user sees a fixed toast and the log gets a fixed
                // message.
                Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
                Log.e(logTag, "onError: 授权失败");

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(activity, "授权取消", Toast.LENGTH_LONG).show();
                Log.e(logTag, "onError: 授权取消");
            }
        });
    }

    /**
     * Removes the authorization that UMShareAPI holds for plat. Every callback only logs, so the
     * caller gets no result back.
     */
    private void deleteAuth(SHARE_MEDIA plat) {
        UMShareAPI.get(this).deleteOauth(this, plat, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.e(logTag, "onStart: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.e(logTag, "onComplete: ");

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.e(logTag, "onError: ");

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.e(logTag, "onCancel: ");

            }
        });
    }

    //友盟授权回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, and UMShareAPI picks out its own to
        // fire the pending UMAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through LoginActivity_ViewBinding, using the views of the
        // layout set from getLayoutId.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * This hook and the next two stay empty: the screen reads no bundle data, needs no root-view
     * setup and is not injected.
     */
    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initViewsAndEvents(View rootView) {

    }

    @Override
    public void injectComponent(AppComponent appComponent) {

    }
}
