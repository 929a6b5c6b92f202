// Stand-in for the Umeng analytics SDK. Nothing is sent: page and event calls are only recorded
// in memory, in call order ("resume:<page class>", "pause:<page class>", "event:<id>").
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> records = new ArrayList<>();

    public static synchronized void onResume(Context context) {
        records.add("resume:" + context.getClass().getName());
    }

    public static synchronized void onPause(Context context) {
        records.add("pause:" + context.getClass().getName());
    }

    public static synchronized void onEvent(Context context, String eventId) {
        records.add("event:" + eventId);
    }

    public static synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }
}
