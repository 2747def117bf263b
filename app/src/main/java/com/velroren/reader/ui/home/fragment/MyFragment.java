/*
 * Drives the user profile screen: it shows login state, coin balance, VIP status and daily
 * sign-in, and sends taps to other screens. The "isfirst" preference holds the login state. It is
 * read on attach and on resume, and when true the stored name and icon are shown and the presenter
 * is asked for fresh user info. Login runs through UMShareAPI getPlatformInfo, whose completion
 * keeps the platform profile in fields and calls loginToServer, which passes an encrypted gender
 * code plus openid and unionid to the presenter. getUserInfo, updateUserInfo and saveUserInfo each
 * take a UserInfo and end with refreshUserViews then showUserInfo. The shared userInfo and isLogin
 * fields are read at click time by the handlers installed in bindClickListeners.
 */
package com.velroren.reader.ui.home.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velroren.reader.R;
import com.velroren.reader.app.App;
import com.velroren.reader.base.BaseFragment;
import com.velroren.reader.base.LoadingHelper;
import com.velroren.reader.base.BaseView;
import com.velroren.reader.bean.QqBean;
import com.velroren.reader.bean.SignBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.ui.home.presenter.MyPresenter;
import com.velroren.reader.ui.setting.activity.AboutActivity;
import com.velroren.reader.ui.setting.activity.PayRankActivity;
import com.velroren.reader.ui.setting.activity.ReadMoneyActivity;
import com.velroren.reader.ui.setting.activity.ReadVipActivity;
import com.velroren.reader.ui.setting.activity.SettingActivity;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.StringUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.utils.ConfigUtils;
import com.velroren.reader.utils.AppUtils;
import com.velroren.reader.utils.QqUtils;
import com.velroren.reader.utils.CryptoUtils;
import com.velroren.reader.utils.ImageLoader;
import com.velroren.reader.utils.LogUtils;
import com.velroren.reader.widget.dialog.LoginDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import nucleus5.factory.PresenterFactory;

/**
 * The annotation names MyPresenter as the presenter class; setupComponent wraps the factory that
 * builds it so each new presenter is injected before it is returned.
 */
@RequiresPresenter(MyPresenter.class)
public class MyFragment extends BaseFragment<MyPresenter> implements BaseView {

    /**
     * These view fields are assigned by MyFragment_ViewBinding when onCreateView binds, and are
     * null before that and again after onDestroyView unbinds.
     */
    @BindView(R.id.iv_user_head)
    CircleImageView mIvUserHead;
    @BindView(R.id.tv_sign)
    TextView mTvSign;
    @BindView(R.id.tv_reader_money)
    TextView mTvReaderMoney;
    @BindView(R.id.fl_sign)
    FrameLayout mFlSign;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.ll_check_user)
    LinearLayout mLlCheckUser;
    @BindView(R.id.tv_read_money)
    TextView mTvReadMoney;
    @BindView(R.id.iv_pay)
    ImageView mIvPay;
    @BindView(R.id.rl_pay)
    FrameLayout mRlPay;
    @BindView(R.id.tv_vip1)
    TextView mTvVip1;
    @BindView(R.id.tv_vip)
    TextView mTvVip;
    @BindView(R.id.fl_open_vip)
    FrameLayout mFlOpenVip;
    @BindView(R.id.ll_pay_rank)
    LinearLayout mLlPayRank;
    @BindView(R.id.ll_service)
    LinearLayout mLlService;
    @BindView(R.id.ll_setting)
    LinearLayout mLlSetting;
    @BindView(R.id.ll_about)
    LinearLayout mLlAbout;

    /**
     * Holds the result of ButterKnife.bind from onCreateView; onDestroyView calls unbind on it,
     * and the binding throws if that happens twice.
     */
    Unbinder unbinder;
    /**
     * These fields hold the profile from the last successful platform authorization; onComplete in
     * loginPlatform sets them and saveUserInfo writes them to preferences, so they are null until
     * a login completes in this instance.
     */
    private String uid;
    private String openId;
    private String unionId;
    private String accessToken;
    private String refreshToken;
    private String expiresIn;
    private String nickname;
    private String gender;
    private String iconUrl;
    private String loginFlag;
    /**
     * Mirrors the "isfirst" preference; it is read on attach and resume and set true when user
     * info arrives. The sign, pay rank, service, pay and VIP handlers check it.
     */
    private boolean isLogin;
    /**
     * Copies of the stored name, icon and login platform, reloaded from preferences by
     * refreshUserViews and by the switch account click.
     */
    private String username;
    private String userIcon;
    private String userFlag;
    /**
     * Latest user info; it stays null until a callback delivers one, so the handlers that read it
     * check for null first.
     */
    private UserInfo userInfo;
    /**
     * Customer service contact, filled by saveQqInfo after refreshUserViews requests it.
     */
    private QqBean qqBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onAttachContext(Context context) {
        // Subscribes to EventBus here; BaseFragment.onDestroy unsubscribes, so events posted while
        // the fragment is paused (a payment on another screen) still reach getUserInfo(UserInfo).
        EventBus.getDefault().register(this);
        //获取是否登录过的状态
        isLogin = PrefsUtils.getBoolean(getHostActivity(), "isfirst");
        LogUtils.log("获取个人中心", "" + isLogin);
        // Logged in before: the stored name and icon are shown at once, then current user info is
        // requested from the presenter.
        if (isLogin) {
            refreshUserViews();
            LogUtils.log("用户id", PrefsUtils.getString(App.getAppContext(), "userid"));
            getPresenter().getUserInfo();
        } else {
            mTvUserName.setText("点击登录");
            mLlCheckUser.setVisibility(View.GONE);
        }
        // The listeners read isLogin and userInfo when clicked, not when installed, so later
        // changes to those fields apply without rebinding.
        bindClickListeners();
    }

    /**
     * 刷新用户界面上的数据
     */
    public void refreshUserViews() {
        // Requests the service QQ contact on every call, so each resume while logged in repeats
        // that request.
        getPresenter().getQq();
        mLlCheckUser.setVisibility(View.VISIBLE);
        // These keys are written by saveUserInfo; before any login they hold whatever PrefsUtils
        // returns for a missing key.
        userFlag = PrefsUtils.getString(getHostActivity(), "user_flag");
        LogUtils.log("登录类型是", userFlag);
        username = PrefsUtils.getString(getHostActivity(), "username");
        userIcon = PrefsUtils.getString(getHostActivity(), "user_icon");
        mTvUserName.setText(username);
        ImageLoader.load(getHostActivity(), userIcon, mIvUserHead);
    }

    /**
     * 绑定控件事件
     */
    private void bindClickListeners() {
        //点击签到
        mFlSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin && userInfo != null) {
                    // A sign gift amount of 0 means today's sign-in is done, the same rule
                    // showUserInfo uses; any other value allows a request.
                    if (userInfo.getSignGiftAmount() == 0) {
                        ToastUtils.showToast(getHostActivity(), "今日已签到，请明日再来");
                    } else {
                        // Resets the labels to the unsigned state before sending; showSignResult
                        // switches them to signed once a result comes back.
                        mTvSign.setText("签到");
                        mTvReaderMoney.setText("领阅币");
                        // The channel comes from the UMENG_CHANNEL manifest meta-data and goes
                        // with the sign request.
                        String channel = AppUtils.getMetaData(getContext(), "UMENG_CHANNEL");
                        getPresenter().getsign(userInfo.getBaseInfo().getUserId(), channel);
                    }
                } else {
                    ToastUtils.showToast(getHostActivity(), "请先登录");
                }
            }
        });

        //切换登录账号
        mLlCheckUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the type and icon from preferences so the dialog shows the last saved
                // login rather than older field values.
                userFlag = PrefsUtils.getString(getHostActivity(), "user_flag");
                userIcon = PrefsUtils.getString(getHostActivity(), "user_icon");
                showCheckUserDialog();
            }
        });
        //充值排行
        mLlPayRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    startActivityWithAnim(PayRankActivity.class);
                } else {
                    ToastUtils.showToast(getHostActivity(), "请登录");
                }
            }
        });

        //联系客服
        mLlService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    // Opens the contact only when both the QQ info and the user info have loaded
                    // and both the QQ number and the jump URL are non-empty; otherwise the tap
                    // does nothing.
                    if (qqBean != null && userInfo != null && !StringUtils.isEmpty(qqBean.getQq()) & !StringUtils.isEmpty(qqBean.getJumpUrl())) {
                        QqUtils.contactQq(getHostActivity(), qqBean.getQq(), qqBean.getJumpUrl(), userInfo.getBaseInfo().getUserId());
                    }
                } else {
                    ToastUtils.showToast(getHostActivity(), "请登录");
                }
            }
        });

        //设置
        mLlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithAnim(SettingActivity.class);
            }
        });

        //充值领取阅币
        mRlPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin && userInfo != null) {
                    // The current UserInfo goes to the next screen as a Serializable under
                    // "user_info"; the VIP handler below passes it the same way.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", userInfo);
                    startActivityWithBundle(ReadMoneyActivity.class, bundle);
                } else {
                    ToastUtils.showToast(getHostActivity(), "请登录");
                }
            }
        });
        //开通vip
        mFlOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin && userInfo != null) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("user_info", userInfo);
                    startActivityWithBundle(ReadVipActivity.class, bundle2);
                } else {
                    ToastUtils.showToast(getHostActivity(), "请登录");
                }
            }
        });
        //关于
        mLlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithAnim(AboutActivity.class);
            }
        });
        //点击登录使用微信或者QQ登录
        mTvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果已经登录
                if (isLogin) {
                    mTvUserName.setEnabled(false);
                    return;
                }
                // LoginDialog.Login takes the WeChat listener first and the QQ listener second;
                // each one dismisses the dialog before authorization starts.
                final LoginDialog dialog = new LoginDialog(getHostActivity());
                dialog.Login(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        //微信登录
                        loginPlatform(getHostActivity(), SHARE_MEDIA.WEIXIN);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        //qq登录
                        loginPlatform(getHostActivity(), SHARE_MEDIA.QQ);
                    }
                });
            }
        });
    }

    /**
     * 切换登录账号弹窗
     */
    private void showCheckUserDialog() {
        // The dialog is shown first and its content is then replaced with the custom layout, so
        // the findViewById calls below search that layout.
        final AlertDialog dialog = new AlertDialog.Builder(getHostActivity(), R.style.dialogNoBg).create();
        dialog.show();
        View view = LayoutInflater.from(getHostActivity()).inflate(
                R.layout.check_user_dialog_layout, null);
        dialog.setContentView(view);
        TextView tvLoginQq = (TextView) dialog.findViewById(R.id.tv_login_qq);
        TextView tvLoginWx = (TextView) dialog.findViewById(R.id.tv_login_wx);
        ImageView ivBack = (ImageView) dialog.findViewById(R.id.iv_back);
        CircleImageView ivUserHead = (CircleImageView) dialog.findViewById(R.id.iv_user_head);
        ImageLoader.load(getHostActivity(), userIcon, ivUserHead);
        //退出按钮
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //点击切换使用QQ登录
        tvLoginQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userFlag holds the stored platform name. "qq" means QQ is already active, so
                // choosing QQ just closes the dialog; any other value deletes the WeChat
                // authorization and starts QQ login.
                if (userFlag.equals("qq")) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    //退出微信登录
                    logoutPlatform(SHARE_MEDIA.WEIXIN);
                    // logoutPlatform returns without waiting for its callbacks, so this login
                    // starts right after the delete request is made.
                    loginPlatform(getHostActivity(), SHARE_MEDIA.QQ);
                }
            }
        });
        //点击切换使用微信登录
        tvLoginWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出QQ登录
                if (userFlag.equals("qq")) {
                    logoutPlatform(SHARE_MEDIA.QQ);
                    dialog.dismiss();
                    loginPlatform(getHostActivity(), SHARE_MEDIA.WEIXIN);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void setupComponent() {
        super.setupComponent();
        final PresenterFactory presenterFactory = getPresenterFactory();
        // Keeps the factory the base class set up and wraps it, so every presenter it creates is
        // injected from the app component before first use.
        setPresenterFactory(new PresenterFactory() {

            public MyPresenter createPresenter() {
                final MyPresenter presenter = (MyPresenter) presenterFactory.createPresenter();
                getAppComponent().inject(presenter);
                return presenter;
            }
        });
    }

    /**
     * EventBus delivers UserInfo posts on the main thread, so views are updated directly. The
     * login is marked in preferences, the server user id is stored, any loading indicator is
     * closed and the views are redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(UserInfo user) {
        LogUtils.log("登录曾那个1111", user.toString());
        PrefsUtils.putBoolean(getHostActivity(), "isfirst", true);
        isLogin = true;
        userInfo = user;
        PrefsUtils.putString(getHostActivity(), "userid", user.getBaseInfo().getUserId());
        LoadingHelper.dismiss();
        refreshUserViews();
        showUserInfo(userInfo);
    }

    /**
     * 显示用户信息
     *
     * @param userInfo
     */
    public void showUserInfo(UserInfo userInfo) {
        mLlCheckUser.setVisibility(View.VISIBLE);

        // Caches the object in App under "user_info"; showSignResult later overwrites that entry
        // after changing the balance.
        App.putCache("user_info", userInfo);
        //VIP
        if (userInfo.getIsOpenVip() == 1) {
            mIvVip.setVisibility(View.VISIBLE);
            mTvVip1.setText("VIP");
            mTvVip.setText("有限期至：" + userInfo.getVipExpireTime());
        } else {
            mTvVip.setText(R.string.tv_read_free);
            mIvVip.setVisibility(View.GONE);
        }
        //阅币
        mTvReadMoney.setText("阅币：" + String.valueOf(userInfo.getBalance()));
        // Example: signGiftAmount 0 with signGetAmount 10 shows "已签到" and "+10阅币"; a nonzero gift
        // amount shows the unsigned labels.
        if (userInfo.getSignGiftAmount() == 0) {
            mTvSign.setText("已签到");
            mTvReaderMoney.setText("+" + userInfo.getSignGetAmount() + "阅币");
        } else {
            mTvSign.setText("签到");
            mTvReaderMoney.setText("领阅币");
        }
    }

    /**
     * 更新用户信息
     *
     * @param user
     */
    public void updateUserInfo(UserInfo user) {
        // Unlike getUserInfo and saveUserInfo, this leaves isLogin and the "isfirst" preference
        // alone and only updates the stored id, the field and the views.
        PrefsUtils.putString(getHostActivity(), "userid", user.getBaseInfo().getUserId());
        userInfo = user;
        refreshUserViews();
        showUserInfo(userInfo);
    }

    /**
     * QQ 微信登录
     *
     * @param activity
     * @param flag
     */
    public void loginPlatform(final Activity activity, final SHARE_MEDIA flag) {

        // getPlatformInfo runs the platform authorization and reports through the listener later,
        // so this method returns before any result.
        UMShareAPI.get(activity).getPlatformInfo(activity, flag, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.e(tag, "onStart授权开始: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> hashMap) {
                // Values are read by key from the platform's result map, and a key that is absent
                // yields null.
                uid = hashMap.get("uid");
                openId = hashMap.get("openid");//用户的openid
                unionId = hashMap.get("unionid");
                accessToken = hashMap.get("access_token");
                refreshToken = hashMap.get("refresh_token");
                expiresIn = hashMap.get("expires_in");//token过期时间
                nickname = hashMap.get("name");//用户的昵称
                gender = hashMap.get("gender");//用户的性别
                iconUrl = hashMap.get("iconurl");//用户的头像
                // The platform name kept here becomes the "user_flag" preference that the switch
                // account dialog compares with "qq".
                loginFlag = flag.getName();
                // "男" maps to "CM" and any other string maps to "CW"; saveUserInfo reverses this
                // when it writes user_gender.
                if (gender.equals("男")) {
                    gender = "CM";
                } else {
                    gender = "CW";
                }
                Log.e(tag, "onStart授权完成=openid: " + openId);
                Log.e(tag, "onStart授权完成: " + unionId);
                Log.e(tag, "onStart授权完成: " + expiresIn);
                Log.e(tag, "onStart授权完成=uid: " + uid);
                Log.e(tag, "onStart授权完成: " + nickname);
                Log.e(tag, "onStart授权完成: " + gender);
                Log.e(tag, "onStart授权完成: " + iconUrl);
                //开始登录接口
                loginToServer(unionId, openId, gender);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                // Failure and cancel only show a toast and log, leaving the login state unchanged.
                Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
                Log.e(tag, "onError: 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                Toast.makeText(activity, "授权取消", Toast.LENGTH_LONG).show();
                Log.e(tag, "onError: 授权取消");
            }
        });
    }

    //退出QQ和微信
    private void logoutPlatform(SHARE_MEDIA type) {

        // deleteOauth removes the stored authorization for the given platform; every callback here
        // only logs.
        UMShareAPI.get(getHostActivity()).deleteOauth(getHostActivity(), type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e(tag, "onStart: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e(tag, "onComplete: ");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e(tag, "onError: ");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.e(tag, "onCancel: ");
            }
        });
    }

    /**
     * 登录到服务端接口
     */
    private void loginToServer(String unionId, String openId, String gender) {
        //清除userid
        PrefsUtils.putString(getHostActivity(), "userid", "");
        // The stored user id was cleared just above, before the new login. convertGender runs once
        // here for logging and again inside the try.
        LogUtils.log("5555555", ConfigUtils.convertGender(getContext(), gender));
        //发送消息到接口登录
        String genderCode = null;
        // If conversion or encryption throws, the exception is printed, login is never called and
        // the user sees no message.
        try {
            genderCode = ConfigUtils.convertGender(getContext(), gender);
            // The converted gender code is encrypted with a fixed key and sent as the first login
            // argument. The presenter takes openId before unionId, which is the reverse of this
            // method's parameter order.
            String key = CryptoUtils.encrypt(genderCode, "ENCRYPTION_KEY_PLACEHOLDER");
            getPresenter().login(key, openId, unionId);
            LogUtils.log("参数信息", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示签到结果
     *
     * @param bean
     */
    public void showSignResult(SignBean bean) {
        // Applies the result locally instead of refetching, and needs userInfo to be non-null,
        // which the sign click ensures before sending. The gift amount is set to 0 so the sign
        // rule reads today as done, the gift is added to the balance and the cache is updated.
        // Example: balance 100 and gift 5 give 105.
        LogUtils.log("签到成功", bean.getGiftAmount().toString());
        mTvSign.setText("已签到");
        userInfo.setSignGiftAmount(0);
        int newBalance = userInfo.getBalance() + Integer.valueOf(bean.getGiftAmount());
        userInfo.setBalance(newBalance);
        App.putCache("user_info", userInfo);
        mTvReaderMoney.setText("+" + bean.getGiftAmount() + "阅币");
        mTvReadMoney.setText("阅币：" + String.valueOf(newBalance));
    }

    //保存客服qq信息
    public void saveQqInfo(QqBean qqBean) {
        LogUtils.log("客服QQ", qqBean.toString());
        // Kept in the field for the service click and also written to the "qq" and "qqurl"
        // preferences.
        this.qqBean = qqBean;
        PrefsUtils.putString(getHostActivity(), "qq", qqBean.getQq());
        PrefsUtils.putString(getHostActivity(), "qqurl", qqBean.getJumpUrl());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the attach-time check, so every return to this screen redraws and refetches user
        // info while logged in.
        if (isLogin) {
            refreshUserViews();
            LogUtils.log("用户id", PrefsUtils.getString(App.getAppContext(), "userid"));
            getPresenter().getUserInfo();
        } else {
            mTvUserName.setText("点击登录");
            mLlCheckUser.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 保存用户信息
     *
     * @param user
     */
    public void saveUserInfo(UserInfo user) {
        // Writes the profile captured by onComplete in loginPlatform together with the server user
        // id, so it belongs after an authorization in the same fragment instance.
        isLogin = true;
        PrefsUtils.putBoolean(getContext(), "isfirst", isLogin);
        PrefsUtils.putString(getContext(), "username", nickname);
        // "CM" maps back to "男" and anything else to "女", the reverse of the mapping in
        // onComplete.
        PrefsUtils.putString(getContext(), "user_gender", "CM".equals(gender) ? "男" : "女");
        PrefsUtils.putString(getContext(), "user_icon", iconUrl);
        PrefsUtils.putString(getContext(), "user_uid", uid);
        PrefsUtils.putString(getContext(), "user_openid", openId);
        PrefsUtils.putString(getContext(), "user_flag", loginFlag);
        PrefsUtils.putString(getHostActivity(), "userid", user.getBaseInfo().getUserId());
        userInfo = user;
        refreshUserViews();
        showUserInfo(userInfo);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The views are bound after the base class has inflated the layout. The field-based click
        // setup in bindClickListeners needs that binding to be done already.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, so callbacks arriving later cannot update views
        // through them.
        unbinder.unbind();
    }
}
