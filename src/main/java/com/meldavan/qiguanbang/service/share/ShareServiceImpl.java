/*
 * Shares one fixed title, text, image and link to a social platform through the Umeng socialize
 * controller, or copies the link to the clipboard. The constructor fixes all the share data. Each
 * public share method picks only the platform constant (and, for SMS, the text), then calls share.
 * share loads the data into the controller and posts it with a listener that shows a short result
 * toast.
 */
package com.meldavan.qiguanbang.service.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟社会化分享：标题、内容、图片（有 imgUrl 用网络图片，否则用 imgResId）和链接
 */
public class ShareServiceImpl {

    /**
     * Obtained from UMServiceFactory with a fixed descriptor string.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private Activity activity;
    private String title;
    private String content;
    private UMImage image;
    private String targetUrl;

    public ShareServiceImpl(Activity activity, String title, String content, int imgResId, String imgUrl, String targetUrl) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        // TextUtils.isEmpty is true for null as well as "", so either case falls back to the
        // resource image.
        this.image = TextUtils.isEmpty(imgUrl) ? new UMImage(activity, imgResId) : new UMImage(activity, imgUrl);
        this.targetUrl = targetUrl;
    }

    public void shareToSina() {
        share(SHARE_MEDIA.SINA, content);
    }

    public void shareToWeChat() {
        share(SHARE_MEDIA.WEIXIN, content);
    }

    public void shareToCircle() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, content);
    }

    /**
     * 短信只有文字，链接接在内容后
     */
    public void shareToMessage() {
        // For content "Read this" and link L, the message text is "Read this L".
        share(SHARE_MEDIA.SMS, content + " " + targetUrl);
    }

    public void shareToQQ() {
        share(SHARE_MEDIA.QQ, content);
    }

    public void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The title is used as the clip label; only the link is copied as text.
        clipboard.setPrimaryClip(ClipData.newPlainText(title, targetUrl));
        Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * The controller is shared by every screen, so the content is set again on each share.
     */
    private void share(SHARE_MEDIA platform, String shareContent) {
        mController.setShareTitle(title);
        mController.setShareContent(shareContent);
        mController.setShareImage(image);
        mController.setTargetUrl(targetUrl);
        mController.postShare(activity, platform, new SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode) {
                // Only ST_CODE_SUCCESSED shows the success toast; every other code shows the
                // failure one.
                Toast.makeText(activity, eCode == StatusCode.ST_CODE_SUCCESSED ? "分享成功" : "分享失败",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
