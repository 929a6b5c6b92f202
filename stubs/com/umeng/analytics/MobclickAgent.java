// Stand-in for the Umeng analytics SDK. Nothing is sent or recorded: page and event calls do
// nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
