// Stand-in for the Umeng community SDK's comment input: a plain EditText.
package com.umeng.comm.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CommentEditText extends EditText {

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
