// Stand-in for the Umeng push SDK's agent. No push service is reached: the enabled state is kept
// and reported, enabling hands a registration id to the callback, and a tapped notification
// (onNotificationClick, the push service's part) goes to the kept click handler as a custom action.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private boolean enabled;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        // One agent per application (a new application, as in a new test run, starts afresh).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
    }

    public void enable(IUmengRegisterCallback callback) {
        enabled = true;
        callback.onRegistered(getRegistrationId());
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getRegistrationId() {
        return "local-" + context.getPackageName();
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void onNotificationClick(UMessage msg) {
        clickHandler.dealWithCustomAction(context, msg);
    }
}
