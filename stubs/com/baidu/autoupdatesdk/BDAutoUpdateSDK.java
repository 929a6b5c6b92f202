// Stand-in for the Baidu auto-update SDK. The store is not asked: a check finds no newer version,
// so it shows nothing and completes at once; a download can't start and reports a failure.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        callback.onCheckComplete();
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
        callback.onFail(new IllegalStateException("no newer version"), null);
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
    }
}
