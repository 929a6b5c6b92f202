// Stand-in for the Qihoo app-store update library. The store is not asked: a check succeeds at
// once with an AppInfo (under "UpdateInfo") that reports no newer version.
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.os.Bundle;

public class UpdateManager {

    public interface CheckUpdateListener {
        void onResult(boolean isSuccess, Bundle result);
    }

    public interface DownloadListener {
        void onDownloadStart(AppInfo appInfo);

        void onDownloadProgress(AppInfo info, long currentSize, long totalSize);

        void onDownloadCompleted(AppInfo appInfo, boolean exists, Bundle data);
    }

    public static void setTestMode(int mode) {
    }

    public static void checkUpdate(Context context, CheckUpdateListener listener) {
        Bundle result = new Bundle();
        result.putParcelable("UpdateInfo", new AppInfo(false));
        listener.onResult(true, result);
    }

    /** Never reached, as no check finds a newer version; nothing is downloaded. */
    public static void doUpdate(Context context, AppInfo appInfo, boolean a, boolean b, DownloadListener listener) {
    }
}
