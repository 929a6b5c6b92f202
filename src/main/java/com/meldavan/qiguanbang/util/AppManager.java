/*
 * Keeps a single registry of activities. Each added activity stays in it until exitApp finishes
 * every one not already finishing and then empties the stack.
 */
package com.meldavan.qiguanbang.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 记录打开过的 Activity，退出应用时全部关闭
 */
public class AppManager {

    private static AppManager instance;

    private Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void exitApp(Context context) {
        // Activities that are already finishing are skipped. Clearing only after the loop avoids
        // changing the stack while iterating over it.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
