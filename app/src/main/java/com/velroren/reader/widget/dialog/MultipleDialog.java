/*
 * Reuses one dialog window and one inflated layout for several kinds of prompt: loading spinners,
 * a round progress bar, one-button and two-button messages, and a two-button message with a
 * checkbox. The constructor sizes, centres and dims the window. onCreate inflates multiple_dialog
 * and looks up every view, then hides both the progress and the simple layouts. Each show method
 * then hides the sections it does not need, shows its own, and fills in text and listeners. Only
 * showProgressDialogtwo and both showSingleBtnDialogCancal overloads call show() themselves, so
 * the other methods need the dialog shown first, or their view fields are still null.
 */
package com.velroren.reader.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.widget.customview.MyRoundProgressBar;

public class MultipleDialog extends Dialog {
    /**
     * Window captured once in the constructor, so the show methods can swap its background
     * drawable (dialog_bg or dialog_bg2) on each call.
     */
    private final Window dialogWindow;
    /**
     * Used as the theme resource id; 0 makes Dialog fall back to its default theme.
     */
    public static final int NORMAL_TYPE = 0;
    private Context mContext;
    private LinearLayout mLiProgressDialog;
    /**
     * 进度条对话框
     */
    private LinearLayout mProgressLayout;
    private TextView mTvContent;
    private DoughnutProgress mDoughnutProgress;
    /**
     * 普通对话框
     */
    private RelativeLayout mSimpleLayout;
    private TextView titleText;
    private TextView contentText;
    private Button confirmBtn;
    private Button cancelBtn;
    private View whiteSpace;
    /**
     * 警报
     */
    private CheckBox mCbAlarm;
    private TextView mTvContentTwo;
    /**
     * 第二个进度条
     */
    private LinearLayout mLlPgb;
    private MyRoundProgressBar mProgressBar;
    private ProgressBar mBar;
    private TextView mTvLoad;
    private LinearLayout mLlBackground;
    private LayoutInflater mLayoutInflater;
    /**
     * list头部
     */
    private View mListHead;
    private TextView mTvHeadSlect;
    private TextView mTvHeadName;

    public MultipleDialog(Activity context) {
        this(context, NORMAL_TYPE);
        mContext = context;
    }

    /**
     * Sets everything that must be in place before onCreate: cancel by back key but not by an
     * outside touch, then window gravity, dim and size.
     */
    public MultipleDialog(Activity context, int theme) {
        super(context, theme);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // 获取窗口管理器
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final float screenWidth = size.x;
        final float screenHeight = size.y;

        // 获得对话框窗口
        dialogWindow = this.getWindow();
        WindowManager.LayoutParams winParams = dialogWindow.getAttributes();

        // 设置背景图片
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);

        // 设置居中
        dialogWindow.setGravity(Gravity.CENTER);
        // 设置背景变暗
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);


        winParams.x = 0;
        winParams.y = 0;
        // Sizes are fractions of the display. On a 1080x1920 screen, 1080*0.7 gives a width of 756
        // and 1920*0.22 = 422.4 is cut to a height of 422.
        winParams.width = (int) (screenWidth * 0.7);
        winParams.height = (int) (screenHeight * 0.22);
        winParams.alpha = 1.0f;
        // Works with FLAG_DIM_BEHIND above: 0.5 darkens the content behind the dialog by half.
        winParams.dimAmount = 0.5f;// 黑暗度
        dialogWindow.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show(), so until then every view field below is null.
        setContentView(R.layout.multiple_dialog);
        initView();
    }

    private void initView() {
        mLlBackground = (LinearLayout) findViewById(R.id.ll_background);

        mProgressLayout = (LinearLayout) findViewById(R.id.progress_dialog);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mDoughnutProgress = (DoughnutProgress) findViewById(R.id.doughnutProgress);

        mSimpleLayout = (RelativeLayout) findViewById(R.id.simple_dialog);
        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.content_text);
        confirmBtn = (Button) findViewById(R.id.confirm_button);
        cancelBtn = (Button) findViewById(R.id.cancel_button);
        whiteSpace = findViewById(R.id.white_space);
        mCbAlarm = (CheckBox) findViewById(R.id.cb_alarm);
        mTvContentTwo = (TextView) findViewById(R.id.tv_content_two);
        // Both main sections start hidden, so nothing shows until a show method picks one.
        mProgressLayout.setVisibility(View.GONE);
        mSimpleLayout.setVisibility(View.GONE);


        mLlPgb = (LinearLayout) findViewById(R.id.ll_pgb);
        mProgressBar = (MyRoundProgressBar) findViewById(R.id.progressbar);
        mBar = (ProgressBar) findViewById(R.id.progressBar);
        mTvLoad = (TextView) findViewById(R.id.tv_load);

        mLiProgressDialog = (LinearLayout) findViewById(R.id.ll_progress_dialog);

    }


    
    /**
     * Reuses the simple layout as a frame for MyRoundProgressBar: text and both buttons are hidden
     * and mLlPgb is shown. Each call with a new value, say 40 and then 75, just moves the bar.
     * Views stay as they were, so it can be called over and over while the dialog is open.
     */
    public void showProgressBar(int progress) {
        //初始化视图
        mTvContent.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mSimpleLayout.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.GONE);
        whiteSpace.setVisibility(View.GONE);
        mLlPgb.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(progress);

    }

    /**
     * Shows only the loading layout, with mTvLoad's text under its bar.
     */
    public void showProgressDialog(String str) {
        //设置背景图片
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);
        //初始化视图
        mLiProgressDialog.setVisibility(View.VISIBLE);
        mLlPgb.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mSimpleLayout.setVisibility(View.GONE);


        // A null or empty str keeps whatever mTvLoad last showed.
        if (!TextUtils.isEmpty(str)) {
            mTvLoad.setText(str);
        }
    }

    //iOS风格的进度条
    @SuppressLint("ResourceAsColor")
    public void showProgressiOS(String str) {

        //设置背景图片
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_bg2);
        //初始化视图
        mLiProgressDialog.setVisibility(View.VISIBLE);
        mLlPgb.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mSimpleLayout.setVisibility(View.GONE);
        // Differs from showProgressDialog only in the dialog_bg2 background and in also hiding
        // contentText.
        contentText.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(str)) {
            mTvLoad.setText(str);



        }
    }


    /**
     * 进度条显示
     */
    public void showProgressDialogtwo(String str) {
        //设置背景图片
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);

        // show() comes before any view access: on the first call it runs onCreate, so the view
        // fields are set before the visibility changes below.
        setCancelable(true);
        show();
        //初始化视图
        mLiProgressDialog.setVisibility(View.GONE);
        mLlPgb.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mTvContentTwo.setVisibility(View.GONE);
        mTvContent.setVisibility(View.VISIBLE);
        mSimpleLayout.setVisibility(View.GONE);


        // The text goes under the spinner, into the progress layout shown just above.
        if (!TextUtils.isEmpty(str)) {
            mTvContent.setText(str);


        }
    }

    /**
     * 一个按钮提示框
     *
     * @param message 消息
     */
    public void showSingleBtnDialog(String message, String btnName, View.OnClickListener click) {
        //设置背景图片
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);

        //初始化视图
        mLiProgressDialog.setVisibility(View.GONE);

        // A null listener returns with only the loading layout hidden, so the other sections keep
        // their previous state.
        if (click == null)
            return;
        mLlPgb.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mSimpleLayout.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.GONE);
        whiteSpace.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the title's space, so the message sits at the same
        // height as in titled dialogs.
        titleText.setVisibility(View.INVISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);

        contentText.setText(message);

        // An empty or null label falls back to "返 回".
        if (!TextUtils.isEmpty(btnName)) {
            cancelBtn.setText(btnName);
        } else {
            cancelBtn.setText("返 回");
        }
        cancelBtn.setOnClickListener(click);
    }

    /**
     * 一个按钮提示框
     *
     * @param messageId 消息的id
     */
    public void showSingleBtnDialogCancal(int messageId, String btnName, View.OnClickListener click) {
        //设置背景图片
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);

        setCancelable(true);
        show();
        //初始化视图
        mLiProgressDialog.setVisibility(View.GONE);
        mLlPgb.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mSimpleLayout.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.GONE);
        whiteSpace.setVisibility(View.GONE);
        // Looks the string up through the stored Activity, so messageId must be a valid string
        // resource or getString throws.
        contentText.setText(mContext.getResources().getString(messageId));

        if (!TextUtils.isEmpty(btnName)) {
            cancelBtn.setText(btnName);
        } else {
            cancelBtn.setText("返 回");
        }
        // The only button closes the dialog itself.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 一个按钮提示框
     *
     * @param message 消息
     */
    public void showSingleBtnDialogCancal(String title, String message, String btnName, View.OnClickListener click) {
        //设置背景图片
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);

        // Titled variant. Unlike the overloads above, its single button is confirmBtn and
        // cancelBtn is hidden.
        setCancelable(true);
        show();
        //初始化视图
        mLiProgressDialog.setVisibility(View.GONE);
        mLlPgb.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mSimpleLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.VISIBLE);
        whiteSpace.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);

        titleText.setText(title);
        contentText.setText(message);
        if (!TextUtils.isEmpty(btnName)) {
            confirmBtn.setText(btnName);
        } else {
            confirmBtn.setText("返 回");
        }
        confirmBtn.setOnClickListener(click);
    }

    /**
     * 两个按钮提示框
     */
    public void showTwoBtnDialog(String message, String confrim, String cancel, View.OnClickListener click1, View.OnClickListener click2) {
        //设置背景图片
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);

        //初始化视图
        mLiProgressDialog.setVisibility(View.GONE);

        // Both listeners are required. If either is null, only the loading layout is hidden and
        // nothing else changes.
        if (click1 == null || click2 == null)
            return;
        mLlPgb.setVisibility(View.GONE);
        titleText.setVisibility(View.INVISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        mSimpleLayout.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        whiteSpace.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);

        // Only null selects the resource default; an empty string is shown as a blank label. This
        // differs from the isEmpty checks of the one-button methods.
        if (confrim == null) {
            confirmBtn.setText(R.string.button_confirm);
        } else {
            confirmBtn.setText(confrim);
        }
        if (cancel == null) {
            cancelBtn.setText(R.string.button_cancel);
        } else {
            cancelBtn.setText(cancel);
        }
        contentText.setText(message);
        confirmBtn.setOnClickListener(click1);
        cancelBtn.setOnClickListener(click2);
    }

    /**
     * 两个按钮标题提示框
     *
     * @param confrim 确认按钮
     * @param cancle  取消按钮
     * @param click1  点击事件
     * @param click2  点击事件
     */
    public void showTitleTwoBtnDialog(String title, String message, String confrim, String cancle, View.OnClickListener click1, View.OnClickListener click2) {
        //设置背景图片
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);

        //初始化视图
        mLiProgressDialog.setVisibility(View.GONE);

        // Same early return as showTwoBtnDialog when either listener is null.
        if (click1 == null || click2 == null)
            return;
        mLlPgb.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mSimpleLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        whiteSpace.setVisibility(View.GONE);
        if (confrim == null) {
            confirmBtn.setText(R.string.button_confirm);
        } else {
            confirmBtn.setText(confrim);
        }
        if (cancle == null) {
            cancelBtn.setText(R.string.button_cancel);
        } else {
            cancelBtn.setText(cancle);
        }
        titleText.setText(title);
        contentText.setText(message);
        confirmBtn.setOnClickListener(click1);
        cancelBtn.setOnClickListener(click2);
    }


    /**
     * 带多选的两个按钮提示框
     *
     * @param confrim     确认按钮
     * @param cancle      取消按钮
     * @param click1      点击事件
     * @param click2      点击事件
     * @param checkChange 复选框的点击事件
     */
    public void showCheckTwoBtnDialog(String title, String message, String confrim, String cancle, CompoundButton.OnCheckedChangeListener checkChange, View.OnClickListener click1, View.OnClickListener click2) {
        //设置背景图片
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_bg);

        //初始化视图
        mLiProgressDialog.setVisibility(View.GONE);

        if (click1 == null || click2 == null)
            return;
        mLlPgb.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.GONE);
        mSimpleLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        // contentText is hidden because the message goes on the checkbox instead.
        contentText.setVisibility(View.GONE);
        mCbAlarm.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        whiteSpace.setVisibility(View.GONE);
        if (confrim == null) {
            confirmBtn.setText(R.string.button_confirm);
        } else {
            confirmBtn.setText(confrim);
        }
        if (cancle == null) {
            cancelBtn.setText(R.string.button_cancel);
        } else {
            cancelBtn.setText(cancle);
        }
        titleText.setText(title);
        // The message is the checkbox's label (BaseActivity's noPromptTv).
        mCbAlarm.setText(message);
        // Toggling the box reports through checkChange only; neither button reads its state here.
        mCbAlarm.setOnCheckedChangeListener(checkChange);
        confirmBtn.setOnClickListener(click1);
        cancelBtn.setOnClickListener(click2);
    }

}
