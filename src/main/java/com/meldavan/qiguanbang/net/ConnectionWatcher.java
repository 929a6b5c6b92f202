/*
 * Reports whether the device has a connected active network, by asking ConnectivityManager on each
 * call.
 */
package com.meldavan.qiguanbang.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether any network is connected now.
 */
public class ConnectionWatcher {

    public static boolean isNetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so that case reads as
        // disconnected instead of throwing.
        return info != null && info.isConnected();
    }
}
