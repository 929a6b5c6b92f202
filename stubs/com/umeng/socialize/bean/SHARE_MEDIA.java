// Stand-in for the Umeng social share SDK's platform enum: the platforms the app's share buttons name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, SMS
}
