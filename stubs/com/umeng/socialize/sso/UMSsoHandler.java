// Stand-in for the Umeng social share SDK's single-sign-on handler, which takes an activity result.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
