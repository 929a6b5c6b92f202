/*
 * Reads one file from the app's assets into a String.
 */
package com.meldavan.qiguanbang.util;

import android.content.Context;

import com.selvovex.android.lang.IOs;
import com.selvovex.android.lang.Strings;

import java.io.IOException;
import java.io.InputStream;

public class AssetsHelper {

    /**
     * assets 下文件的全部内容（UTF-8）
     */
    public static String getStringFromAssets(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        // The finally block closes the stream even when reading throws; if open fails, it throws
        // before there is a stream to close.
        try {
            return Strings.toString(in);
        } finally {
            IOs.closeQuietly(in);
        }
    }
}
