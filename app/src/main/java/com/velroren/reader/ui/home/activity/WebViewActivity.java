/*
 * Shows, inside this screen, the address held in the paras field of the SplshBean passed as
 * "pic_url", with JavaScript on. initData must have run before initView loads it.
 */
package com.velroren.reader.ui.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.bean.SplshBean;
import com.velroren.reader.di.component.AppComponent;

/** An ad's web page (its paras is the address); back goes back in the page first. */
public class WebViewActivity extends BaseActivity {

    private SplshBean splshBean;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
    }

    @Override
    public void initData(Bundle bundle) {
        // The whole bean arrives under "pic_url"; only its paras is used, as the address.
        splshBean = (SplshBean) bundle.getSerializable("pic_url");
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        bindBackButton();
        ((TextView) rootView.findViewById(R.id.hreader_tv_title)).setText(R.string.app_name);
        webView = (WebView) rootView.findViewById(R.id.web_view);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void initView(Context context) {
        webView.loadUrl(splshBean.getParas());
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history; the screen closes only when there is no page to
        // go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
