// Stand-in for the Umeng push SDK's notification click handler: a tapped message with a custom
// action reaches dealWithCustomAction.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
