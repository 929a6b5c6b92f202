// Stand-in for the Umeng update SDK's check listener. Status 0: newer version, 1: none,
// 2: no Wi-Fi, 3: timed out.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
