/*
 * Shows the about screen: the header title, the app version prefixed with "V", and a
 * customer-service entry. initView reads a QQ number and a QQ link from preferences. Tapping the
 * service text opens that link through an ACTION_VIEW intent. If no app can handle the link, a
 * toast shows the number instead, and if no link is stored, a login prompt is shown. The other
 * lifecycle hooks are left empty.
 */
package com.velroren.reader.ui.setting.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.utils.AppUtils;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.StringUtils;
import com.velroren.reader.utils.ToastUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.hreader_ll_back)
    LinearLayout mHreaderLlBack;
    @BindView(R.id.hreader_tv_title)
    TextView mHreaderTvTitle;
    @BindView(R.id.rc_title)
    RelativeLayout mRcTitle;
    @BindView(R.id.tv_call_service)
    TextView mTvCallService;
    @BindView(R.id.tv_version_code)
    TextView mTvVersionCode;
    @BindView(R.id.tv_update_version)
    TextView mTvUpdateVersion;
    /**
     * Both come from preferences under the keys "qq" and "qqurl". The link decides whether the
     * click opens anything; the number is only shown as the fallback text.
     */
    private String qqNumber;
    private String qqUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViewsAndEvents(View rootView) {

    }

    @Override
    public void injectComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView(Context context) {
        // Both values are read once per initView call, so a link saved later is only picked up
        // when the screen is set up again.
        qqNumber = PrefsUtils.getString(getContext(), "qq");
        qqUrl = PrefsUtils.getString(getContext(), "qqurl");
        bindBackButton();
        mHreaderTvTitle.setText(R.string.tv_about);
        // The text is plain concatenation, so a version name of 2.1 is shown as "V2.1".
        mTvVersionCode.setText("V" + AppUtils.getVersionName(getContext()));
        mTvCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When StringUtils.isEmpty reports the link empty, the user is asked to log in and
                // no intent is built.
                if (StringUtils.isEmpty(qqUrl)){
                    ToastUtils.showToast(getContext(), "请登录");
                }else {
                    // ACTION_VIEW hands the stored URL to whatever app handles it; if none
                    // matches, the QQ number is shown instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(qqUrl));
                    intent.putExtra("id", "123456");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showToast(getContext(), "客服QQ：" + qqNumber);
                    }
                }
            }
        });
    }
}
