// Stand-in for the Umeng social share SDK's config. Sharing here opens no outside app, so no
// sign-in ever waits for an activity result and no SSO handler is registered.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
