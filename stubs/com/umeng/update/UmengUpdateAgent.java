// Stand-in for the Umeng update SDK's agent. The app store is not asked: every check answers at
// once that there is no newer version (status 1), so nothing is ever downloaded or installed.
package com.umeng.update;

import android.content.Context;

import java.io.File;

public class UmengUpdateAgent {
    private static UmengUpdateListener updateListener;

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
    }

    public static void forceUpdate(Context context) {
        if (updateListener != null) {
            updateListener.onUpdateReturned(1, new UpdateResponse());
        }
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }

    public static void startInstall(Context context, File file) {
    }
}
