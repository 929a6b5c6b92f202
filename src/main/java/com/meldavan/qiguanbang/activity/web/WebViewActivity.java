/*
 * Shows one web page whose URL and title arrive as intent extras, with JavaScript and DOM storage
 * turned on. A private WebViewClient keeps every navigation inside this WebView and shows a
 * progress dialog from the start of each page load until that page finishes.
 */
package com.meldavan.qiguanbang.activity.web;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.MerchantActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * WebView 界面
 */
@EActivity(R.layout.activity_web_view)
public class WebViewActivity extends MerchantActivity {

    @Extra
    protected String title;
    @Extra
    protected String url;
    @ViewById(R.id.webView)
    protected WebView webView;

    @Override
    protected void initView() {
        this.webView.setWebViewClient(new MerchantWebViewClient());
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);//启用JS脚本
        setting.setDomStorageEnabled(true);//启用DOM存储
    }

    @Override
    protected void initData() {
        // The title is applied to both the activity title and the title text view.
        this.webView.loadUrl(this.url);
        this.setTitle(this.title);
        this.titleTv.setText(title);
    }

    @UiThread
    protected void showProgress() {
        this.showAsyncProgressDialog();
    }

    @UiThread
    protected void hideProgress() {
        this.hideProcessingIndicator();
    }

    private class MerchantWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps link clicks inside this
            // screen.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
        }
    }
}
