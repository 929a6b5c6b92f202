/*
 * Makes the first occurrence of a keyword in a TextView's current text clickable through the given
 * span.
 */
package com.meldavan.qiguanbang.util.textClick;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

public class TextClickHelper {

    /**
     * 只让文字中的关键字（第一次出现处）可点击
     */
    public static void setKeywordClickable(TextView textView, String keyword, ClickableSpan clickableSpan) {
        String text = textView.getText().toString();
        // An empty keyword gives 0 here and a zero-length span.
        int start = text.indexOf(keyword);
        // With no match, the text and the movement method stay as they were.
        if (start < 0) {
            return;
        }
        // Rebuilt from toString, so any spans already on the text are dropped.
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(clickableSpan, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // LinkMovementMethod passes taps to the span. The transparent highlight hides the colour
        // that would flash while it is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
