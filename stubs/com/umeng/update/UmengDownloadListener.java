// Stand-in for the Umeng update SDK's download listener. result 1 on OnDownloadEnd means the
// file was downloaded.
package com.umeng.update;

public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
