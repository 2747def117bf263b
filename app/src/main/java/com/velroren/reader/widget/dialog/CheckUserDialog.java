/*
 * Shows a login-choice popup held in an inner AlertDialog, which the single-argument constructor
 * builds, shows and sizes at once, while the outer Dialog only holds it. initView then finds the
 * back icon and the two login entries and makes the back icon dismiss the popup, and callers
 * attach their own handlers through Login.
 */
package com.velroren.reader.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velroren.reader.R;

public class CheckUserDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    private LinearLayout mLiProgressDialog;
    private Context mContext;
    private AlertDialog mDialog;
    private ImageView mIvBack;
    private TextView mTvWx;
    private TextView mTvQQ;

    public CheckUserDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
    }

    public CheckUserDialog(Activity context) {
        super(context);
        this.mContext = context;
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.setView(LayoutInflater.from(context).inflate(R.layout.check_user_dialog_layout, null));
        // show() runs before the resize and initView because the window attributes and the
        // inflated views are read from the shown dialog.
        mDialog.show();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // Sizes are fractions of the screen: on a 1080 by 1920 display the popup is 756 wide and
        // 960 tall.
        params.height = (int) (display.getHeight() * 0.5);
        params.width = (int) (display.getWidth() * 0.7);
        mDialog.getWindow().setAttributes(params);
        initView();
    }

    private void initView() {
        mIvBack = mDialog.findViewById(R.id.iv_back);
        mTvWx = mDialog.findViewById(R.id.tv_login_wx);
        mTvQQ = mDialog.findViewById(R.id.tv_login_qq);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

            }
        });
    }



    /**
     * Relies on the single-argument constructor, the only one that builds mDialog and fills mTvWx
     * and mTvQQ.
     */
    public void Login(View.OnClickListener wxLogin, View.OnClickListener qqLogin) {
        mTvWx.setOnClickListener(wxLogin);
        mTvQQ.setOnClickListener(qqLogin);
    }
}
