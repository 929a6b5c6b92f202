/*
 * On each connectivity broadcast, gets the DatabaseManager instance for the context and works out
 * from ConnectivityManager whether Wi-Fi and the mobile network are connected. A connected Wi-Fi
 * sets wifiConnected, and a connected mobile network sets internetConnected. Both flags are locals
 * of onReceive.
 */
package com.meldavan.qiguanbang.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meldavan.qiguanbang.dataBase.DatabaseManager;
import com.meldavan.qiguanbang.entity.Region;

import java.util.List;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    protected final String TAG = ConnectionChangeReceiver.class
            .getSimpleName(); // 调试

    protected DatabaseManager dbManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        dbManager = DatabaseManager.getInstance(context);
        boolean wifiConnected = false; // 用于标识是否联网wifi
        boolean internetConnected = false; // 用于标识是否联网
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState();
        if (NetworkInfo.State.CONNECTED == wifiState) {
            wifiConnected = true;
        }
        // A Wi-Fi-only device has no mobile network info.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        // The null check covers devices without mobile network info, where the mobile state stays
        // not connected.
        if (mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
            internetConnected = true;
        }
    }

    public void pauseAll(Context context, List<Region> downloadingList) {
    }
}
