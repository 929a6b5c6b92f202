/*
 * Converts dp to pixels as dp times screen density plus 0.5, truncated; 10 dp at density 1.5 gives
 * 15.
 */
package com.meldavan.qiguanbang.util;

import android.content.Context;

public class DpPxHelper {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
