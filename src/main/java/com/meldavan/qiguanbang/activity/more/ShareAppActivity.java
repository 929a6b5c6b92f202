/*
 * Lets the user share the app itself. On creation it fills in a fixed share title, text, logo and
 * target link, then hands them to a ShareServiceImpl that each platform button calls. The message
 * button opens the contacts screen instead. Single sign-on replies from the social SDK come back
 * through onActivityResult and are passed to the matching handler.
 */
package com.meldavan.qiguanbang.activity.more;

import android.content.Intent;
import android.os.Bundle;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.service.share.ShareServiceImpl;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 分享app页面
 */

@EActivity(R.layout.activity_share_app)
public class ShareAppActivity extends MerchantActivity {


    private String shareTitle;
    private String shareContent;
    private int shareImgResId;
    private String shareImgUrl;
    private String shareTargetUrl;

    /**
     * Shared social SDK controller fetched by a fixed key; its config supplies the single sign-on
     * handler for a given request code.
     */
    final protected UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private ShareServiceImpl shareService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the service is built, because the constructor receives the field values
        // as they are now; reassigning the fields later does not change what this instance was
        // given.
        initShareContent();
        shareService  = new ShareServiceImpl(this, shareTitle, shareContent, shareImgResId, shareImgUrl, shareTargetUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        // When the SDK config has no handler for this request code, the result is handled by the
        // superclass alone.
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        titleTv.setText(R.string.share_app_activity_title);

    }
    /**
     * Protected so a subclass can change what is shared; onCreate reads the fields right after
     * this returns.
     */
    protected  void initShareContent(){
        shareTitle = getString(R.string.share_app_activity_share_title);
        shareContent = getString(R.string.share_app_activity_share_content);
        shareImgResId = R.drawable.logo_rect_img;
        shareImgUrl = "";
        shareTargetUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.hequ.merchant";
    }
    @Click(R.id.share_message_tv)
    protected void onMessageTvClick()
    {
        ContactsActivity_.intent(this).start();
    }

    @Click(R.id.share_wechat_tv)
    protected void onWeChatTvClick()
    {
        shareService.shareToWeChat();
    }

    @Click(R.id.share_wechat_circle_tv)
    protected void onWeChatCircleTvClick()
    {
        shareService.shareToCircle();
    }

    @Click(R.id.share_sina_tv)
    protected void onSinaTvClick()
    {
        shareService.shareToSina();
    }

    @Click(R.id.share_qq_tv)
    protected void onQqTvClick()
    {
        shareService.shareToQQ();
    }
}
