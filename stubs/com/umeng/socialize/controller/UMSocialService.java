// Stand-in for the Umeng social share service. It keeps the share content and "posts" it to a
// platform without opening any outside app: the share is recorded and reported done at once.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private String shareTitle;
    private String targetUrl;
    private SHARE_MEDIA lastPlatform;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareTitle(String title) {
        shareTitle = title;
    }

    public void setShareImage(UMImage image) {
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /** The platform of the last share posted, or null. */
    public SHARE_MEDIA getLastPlatform() {
        return lastPlatform;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        lastPlatform = platform;
        if (listener != null) {
            listener.onComplete(platform, StatusCode.ST_CODE_SUCCESSED);
        }
    }
}
