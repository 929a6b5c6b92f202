// Stand-in for the Umeng push SDK's notification click handler: the app overrides
// dealWithCustomAction for a tapped message with a custom action; no notification comes here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
