/*
 * News detail variant for an item known only by its link. When the web view reports the page
 * title, that title becomes the news title and the share title. Favorites are hidden.
 */
package com.meldavan.qiguanbang.activity.news;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.service.share.ShareServiceImpl;

import org.androidannotations.annotations.EActivity;

/**
 * 打开新闻详情页面，以url表示新闻信息，标题取自网页
 */
@EActivity(R.layout.activity_base_detail)
public class NewsDetailByUriActivity extends NewsDetailActivity {

    private WebChromeClient titleClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            shareTitle = title;

            news.setTitle(title);
            initShareContent();

            // A new share service is built because the old one still holds the earlier share
            // values; each title report replaces it.
            shareService = new ShareServiceImpl(NewsDetailByUriActivity.this, shareTitle, shareContent, shareImgResId, shareImgUrl, shareTargetUrl);
        }
    };

    @Override
    protected void initView() {
        super.initView();
        webView.setWebChromeClient(titleClient);
    }

    @Override
    protected boolean isFavoritePlatformShow() {
        return false;
    }
}
