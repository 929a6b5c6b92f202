/*
 * Static accessors for device and build values. Only udid needs setup: it stays null until init
 * stores the ANDROID_ID from the secure settings.
 */
package com.meldavan.qiguanbang.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.meldavan.qiguanbang.BuildConfig;

/**
 * 设备与应用参数，作为请求头发给服务器；init 在应用启动时调用一次
 */
public class DeviceParamsHelper {

    private static String udid;

    public static void init(Context context) {
        udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUdid() {
        return udid;
    }

    public static String getDevice() {
        return "android";
    }

    public static String getDeviceVer() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAppVer() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getAppDebug() {
        // Debug builds report "1" and release builds "0".
        return BuildConfig.DEBUG ? "1" : "0";
    }

    public static String getChannel() {
        // The channel is the name of the product flavor the app was built with.
        return BuildConfig.FLAVOR;
    }
}
