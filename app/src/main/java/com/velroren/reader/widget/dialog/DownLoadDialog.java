/*
 * Builds a centered, dimmed download prompt through a fluent Builder that collects a context,
 * texts and click listeners and hands them to the constructor. The constructor copies the Builder
 * fields and styles and sizes the window before the dialog is shown. onCreate then sets the layout
 * and applies the button texts and listeners. The cancel button always dismisses, while the
 * confirm button runs whatever listener was given to btnConfirmListener.
 */
package com.velroren.reader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.utils.StringUtils;

public class DownLoadDialog extends Dialog {

    private Context mContext;
    private String mContent;
    private String mTitle;
    private String mBtnCancel;
    private String mBtnConfirm;
    private View.OnClickListener mCancleListener;
    private View.OnClickListener mConfirmListener;
    TextView mTvTitle;
    TextView mTvVersion;
    TextView mTvContent;
    Button mButtonCancel;
    Button mButtonDown;
    View mWhiteSpace;

    public DownLoadDialog(Builder builder) {
        // Delegates with a fixed theme value, so build() and this constructor give the same
        // dialog.
        this(builder, 1);
    }

    public DownLoadDialog(Builder builder, int style) {
        super(builder.mContext, style);
        mContext = builder.mContext;
        mContent = builder.mContent;
        mTitle = builder.mTitle;
        mBtnCancel = builder.mBtnCancel;
        mBtnConfirm = builder.mBtnConfirm;
        mCancleListener = builder.mCancleListener;
        mConfirmListener = builder.mConfirmListener;

        setCancelable(true);
        // The back key cancels the dialog, but touches outside its window do not.
        setCanceledOnTouchOutside(false);
        // The context is cast to Activity, so the Builder must be given an Activity in setText or
        // this line throws ClassCastException.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        Window window = DownLoadDialog.this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        wl.x = 0;
        wl.y = 0;
        // Width and height are fractions of the screen size: for a 1080 by 1920 screen the window
        // is 756 wide and 864 tall.
        wl.width = (int) (outSize.x * 0.7);
        wl.height = (int) (outSize.y * 0.45);
        wl.alpha = 1.0f;
        // This dim level takes effect only because FLAG_DIM_BEHIND was added above.
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.down_dialog_layout);
        initView();
        listener();
    }

    private void initView() {
    }

    private void listener(){
        mTvVersion.setText("3.3.0");

        // Each button keeps its layout label unless a non-empty text was supplied through the
        // Builder.
        if(!StringUtils.isEmpty(mBtnConfirm)){
            mButtonDown.setText(mBtnConfirm);
        }

        if(!StringUtils.isEmpty(mBtnCancel)){
            mButtonCancel.setText(mBtnCancel);
        }

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null confirm listener leaves the download button with no click action.
        mButtonDown.setOnClickListener(mConfirmListener);
    }


     public static class Builder{
        private Context mContext;
        private String mContent;
        private String mTitle;
        private String mBtnCancel;
        private String mBtnConfirm;
         private View.OnClickListener mCancleListener;
         private View.OnClickListener mConfirmListener;

         /**
          * Must be called with an Activity before build(), because the dialog constructor reads
          * and casts this context.
          */
         public Builder setText(Context context, String title, String content){
             mContext = context;
             mTitle = title;
             mContent = content;
             return this;
         }

         public Builder btnCancleListener(String btnText, View.OnClickListener cancleListener){
             mBtnCancel = btnText;
             mCancleListener = cancleListener;
             return this;
         }

         public Builder btnConfirmListener(String btnText, View.OnClickListener confirmListener){
             mBtnConfirm = btnText;
             mConfirmListener = confirmListener;
             return this;
         }

         public DownLoadDialog build(){
             return new DownLoadDialog(this);
         }
     }
}
