// Stand-in for the Baidu auto-update SDK's callback, told when a check with its own UI is done.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
