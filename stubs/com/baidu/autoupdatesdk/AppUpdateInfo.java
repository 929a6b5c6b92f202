// Stand-in for the Baidu auto-update SDK's update info. The store here never has a newer version.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
