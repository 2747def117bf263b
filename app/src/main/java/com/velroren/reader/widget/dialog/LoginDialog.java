/*
 * Wraps an AlertDialog instead of extending Dialog: the constructor shows it with the dialogNoBg
 * style, then installs the login layout and finds its back icon and two login entries. The back
 * icon and dismiss() close the same inner dialog, and Login attaches caller handlers to the two
 * entries.
 */
package com.velroren.reader.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroren.reader.R;

public class LoginDialog{

    private Context mContext;
    private AlertDialog mDialog;
    private ImageView mIvBack;
    private TextView mTvWx;
    private TextView mTvQQ;

    public LoginDialog(Context context) {
        this.mContext = context;
        mDialog = new AlertDialog.Builder(mContext,R.style.dialogNoBg).create();
        mDialog.show();
        // Content is set after show(), so the views looked up below come from the layout inflated
        // here.
        mDialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.login_dialog_layout,null));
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



    public void Login(View.OnClickListener wxLogin, View.OnClickListener qqLogin) {
        mTvWx.setOnClickListener(wxLogin);
        mTvQQ.setOnClickListener(qqLogin);
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
