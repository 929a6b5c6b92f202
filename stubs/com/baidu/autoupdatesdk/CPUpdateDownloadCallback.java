// Stand-in for the Baidu auto-update SDK's download callback.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
    void onStart();

    void onPercent(int percent, long rcvLen, long fileSize);

    void onDownloadComplete(String apkPath);

    void onFail(Throwable throwable, String response);

    void onStop();
}
