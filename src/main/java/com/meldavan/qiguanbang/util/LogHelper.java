/*
 * Writes debug and error messages to the Android log under one fixed tag; a null message is logged
 * as the text "null".
 */
package com.meldavan.qiguanbang.util;

import android.util.Log;

public class LogHelper {

    private static final String TAG = "qiguanbang";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
