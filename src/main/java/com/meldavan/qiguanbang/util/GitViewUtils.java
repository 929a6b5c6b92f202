/*
 * Forwards to the given view's findViewById and returns its result unchanged.
 */
package com.meldavan.qiguanbang.util;

import android.view.View;

public class GitViewUtils {

    public static View findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
