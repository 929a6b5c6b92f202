/*
 * Turns the paint's fake-bold flag on or off for a TextView, then redraws it.
 */
package com.meldavan.qiguanbang.util.text;

import android.widget.TextView;

/**
 * 加粗用画笔的伪粗体，中文也有效
 */
public class FontHelper {

    public static void setBold(TextView textView) {
        setBold(textView, true);
    }

    public static void setBold(TextView textView, boolean isBold) {
        textView.getPaint().setFakeBoldText(isBold);
        // Changing the paint alone does not redraw the view.
        textView.invalidate();
    }
}
