/*
 * Opens the phone dialer with the hotline number filled in. ACTION_DIAL only shows the number and
 * places no call.
 */
package com.meldavan.qiguanbang.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TelHelper {

    /** 客服电话 **/
    public static final String HOTLINE = "4000000000";

    /**
     * 打开拨号界面并填好客服电话
     */
    public static void call(Context context) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + HOTLINE)));
    }
}
