/*
 * Shows short toasts from a string or a string resource. Every public overload ends in the private
 * show, which posts the toast to the main thread.
 */
package com.meldavan.qiguanbang.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meldavan.qiguanbang.service.ServiceFactory;

/**
 * 可在任意线程调用；不传 Context 时用应用的 Context
 */
public class ToastHelper {

    /**
     * Bound to the main looper when the class loads, so posted toasts are always made on the UI
     * thread, whatever thread calls show.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        show(ServiceFactory.getContext(), resId);
    }

    public static void show(Context context, int resId) {
        // The resource is turned into a string on the calling thread, before posting.
        show(context, context.getString(resId));
    }

    public static void show(String msg) {
        show(ServiceFactory.getContext(), msg);
    }

    private static void show(final Context context, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
