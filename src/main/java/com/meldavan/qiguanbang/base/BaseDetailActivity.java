/*
 * Base for detail screens that show a web page at shareTargetUrl, with share, favorite, text-size
 * and refresh controls. onCreate asks the subclass to fill the share fields through
 * initShareContent and then builds the share service from them, so those fields must be set inside
 * that call. It also registers with the event bus, which onDestroy undoes. initView sets up the
 * WebView and its text size and drops the favorite entry when the subclass hides it. initData
 * checks connectivity and then either loads the page with device headers or shows the error view.
 * Share popup clicks are dispatched by entry label to share-service calls or favorite actions.
 */
package com.meldavan.qiguanbang.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.selvovex.android.rpc.exception.RequestTimeoutException;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.FavoriteActionImpl;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.net.ConnectionWatcher;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.share.ShareServiceImpl;
import com.meldavan.qiguanbang.util.DeviceParamsHelper;
import com.meldavan.qiguanbang.util.text.TextSizeHelper;
import com.meldavan.qiguanbang.wdigets.popupWindow.TextSizePickerPopupWindow;
import com.meldavan.qiguanbang.wdigets.popupWindow.share.SharePlatformAdapter;
import com.meldavan.qiguanbang.wdigets.popupWindow.share.SharePlatformPopupWindow;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

@EActivity
public abstract class BaseDetailActivity extends MerchantActivity {

    public static final String TAG_REMOVE_FAVORITE = "remove_favorite";
    protected FavoriteActionImpl favoriteAction;
    protected SharePlatformPopupWindow shareWindow;
    protected ShareServiceImpl shareService;
    /**
     * These five share fields must be assigned in initShareContent; reassigning them afterwards
     * does not change the values already passed to ShareServiceImpl.
     */
    protected String shareTargetUrl;
    protected String shareTitle;
    protected String shareContent;
    protected int shareImgResId;
    protected String shareImgUrl;
    protected SocializeConfig socializeConfig;
    /**
     * onActivityResult looks up SSO handlers in this controller's config.
     */
    protected final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    @ViewById(R.id.web_view)
    protected WebView webView;
    @ViewById(R.id.net_error_view)
    protected LinearLayout netErrorView;
    private boolean isLoadSucceed;
    private TextSizePickerPopupWindow textSizePickerWindow;
    private WebSettings webSettings;
    /**
     * Dispatches on the entry's visible label, so labels must match these strings exactly; an
     * unmatched name only closes the window, and the window is dismissed in every case.
     */
    private SharePlatformAdapter.OnSharePlatformClickListener onSharePlatformClickListener = new SharePlatformAdapter.OnSharePlatformClickListener() {
        @Override
        public void onSharePlatformClick(String name) {
            switch (name) {
                case "微博":
                    shareService.shareToSina();
                    break;
                case "微信":
                    shareService.shareToWeChat();
                    break;
                case "朋友圈":
                    shareService.shareToCircle();
                    break;
                case "短信":
                    shareService.shareToMessage();
                    break;
                case "QQ":
                    shareService.shareToQQ();
                    break;
                case "复制链接":
                    shareService.copyLink();
                    break;
                case "收藏":
                    addFavorite();
                    break;
                case "取消收藏":
                    removeFavorite();
                    break;
            }
            shareWindow.dismiss();
        }
    };

    /**
     * Called from onCreate just before the share service is built; it must set the share fields.
     */
    protected abstract void initShareContent();

    protected abstract void addFavorite();

    /**
     * Returning false makes initView remove the favorite entry from the share popup.
     */
    protected abstract boolean isFavoritePlatformShow();

    /**
     * The URL sent when removing a favorite.
     */
    protected abstract String getFavoriteUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        socializeConfig = mController.getConfig();
        // Paired with unregister in onDestroy, so the bus drops its reference to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);
        this.textSizePickerWindow = new TextSizePickerPopupWindow(this);
        // The popup exists before initShareContent runs, so subclasses may touch shareWindow
        // there.
        shareWindow = new SharePlatformPopupWindow(this);
        //初始化share必要参数
        initShareContent();
        //初始化shareService
        shareService = new ShareServiceImpl(this, shareTitle, shareContent, shareImgResId, shareImgUrl, shareTargetUrl);
        //初始化favoriteAction
        favoriteAction = new FavoriteActionImpl(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the SSO handler registered for this request code so a third-party
        // login can complete; codes with no handler return null and are skipped.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void removeFavorite() {
        // Only success is handled here: a toast, then the popup entry switches back to "add
        // favorite".
        favoriteAction.removeFavorite(getFavoriteUrl(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                makeToast(R.string.remove_favorite_succeed);
                shareWindow.switchToAddFavorite();
            }
        });
    }

    @Override
    protected void initView() {
        // Clears any earlier error state by showing the WebView again.
        hideNetErrorView();
        //获取webView设置
        webSettings = this.webView.getSettings();
        //启用JS脚本
        webSettings.setJavaScriptEnabled(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        this.webView.setWebViewClient(new MyWebViewClient());
        //初始化WebView字体大小
        new TextSizeHelper(this, webView);
        // Applies the text size saved in config to the WebView settings.
        TextSizeHelper.changeTextSize(webSettings, config.htmlTextSize().get());

        // Uses shareWindow, which onCreate has created.
        if (!isFavoritePlatformShow()) {
            shareWindow.removeFavoritePlatform();
        }
    }

    /**
     * Adds the app tag to the WebView user agent, then collects the UA and device fields into the
     * headers sent with the page request.
     */
    private  Map<String,String> getHttpHeaders(){  //设置http头
        Map<String, String> header = new HashMap<>();
        String appVerName = "1.0.1";
        // The suffix is added once, though the refresh button builds the headers again.
        if (!webView.getSettings().getUserAgentString().endsWith(" qiguanbang/"+appVerName)) {
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+ " qiguanbang/"+appVerName);
        }
        header.put("UA",webView.getSettings().getUserAgentString()+ " qiguanbang/"+appVerName);
        // Device and app fields all come from DeviceParamsHelper.
        header.put("udid", DeviceParamsHelper.getUdid());
        header.put("device",DeviceParamsHelper.getDevice());
        header.put("device-ver",DeviceParamsHelper.getDeviceVer());
        header.put("device-model",DeviceParamsHelper.getDeviceModel());
        header.put("app-ver",DeviceParamsHelper.getAppVer());
        header.put("app-debug",DeviceParamsHelper.getAppDebug());
        header.put("channel",DeviceParamsHelper.getChannel());
        return header;
    }


    @Override
    protected void initData() {
        super.initData();
        hideNetErrorView();
        // When offline, the page is not requested and the error view is shown instead.
        if (ConnectionWatcher.isNetConnected(this)) {
            try{
                webView.loadUrl(shareTargetUrl,getHttpHeaders());
            }catch (RequestTimeoutException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            initFavoritePlatform();  //初始化收藏平台
        } else {
            showNetErrorView();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        shareWindow.setOnSharePlatformClickListener(onSharePlatformClickListener);
    }

    protected void initFavoritePlatform() {
        boolean isFavoritePlatformShow = isFavoritePlatformShow();
        if (!isFavoritePlatformShow) {
        }
    }

    @Click(R.id.detail_share_btn)
    protected void openShareWindow() {
        shareWindow.show();
    }

    @Click(R.id.detail_text_size_btn)
    protected void openTextSizeWindow() {
        this.textSizePickerWindow.show();
    }

    @Click(R.id.refresh_btn)
    protected void onRefreshBtnClick() {
        // Reruns initData, which hides the error view, checks the network again and reloads the
        // page.
        initData();
    }

    protected void showNetErrorView() {
        this.makeToast(R.string.net_unavailable_hint);
        // Loads an empty document before hiding the WebView, so the old page is not shown if the
        // WebView is made visible again.
        this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        this.webView.setVisibility(View.GONE);
        this.netErrorView.setVisibility(View.VISIBLE);
    }

    protected void hideNetErrorView() {
        this.webView.setVisibility(View.VISIBLE);
        this.netErrorView.setVisibility(View.GONE);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the progress dialog for each page load; onPageFinished hides it.
            BaseDetailActivity.this.showAsyncProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BaseDetailActivity.this.hideProcessingIndicator();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // parse tel protocol
            if(url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL ,Uri.parse(url));
                startActivity(intent);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error swaps the page for the error view; the refresh button retries.
            BaseDetailActivity.this.showNetErrorView();
        }
    }

}
