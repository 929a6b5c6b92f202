/*
 * Shows a comment input popup that focuses its text field and forces the soft keyboard open on
 * show. A tap on the outer area or cancel dismisses the popup and hides the keyboard. submitTv is
 * public so the caller attaches its own submit action.
 */
package com.meldavan.qiguanbang.wdigets.popupWindow;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;

public class PostCommentWindow extends BasePopupWindow {

    private View externalView;
    public TextView submitTv;
    private TextView cancelTv;
    private EditText contentEt;
    private ScrollView scrollView;
    /**
     * 输入法组件管理类
     */
    protected InputMethodManager mInputMgr;

    public PostCommentWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.popup_window_post_comment;
    }

    @Override
    protected void initComponent() {
        mInputMgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initView() {
        externalView = windowView.findViewById(R.id.external_view);
        cancelTv = (TextView) windowView.findViewById(R.id.cancel_tv);
        submitTv = (TextView) windowView.findViewById(R.id.submit_tv);

        contentEt = (EditText) windowView.findViewById(R.id.content_et);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        externalView.setOnClickListener(closeListener);
        cancelTv.setOnClickListener(closeListener);
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            // The keyboard is hidden here because SHOW_FORCED keeps it open until it is explicitly
            // hidden.
            mInputMgr.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
        }
    };

    @Override
    public void show() {
        super.show();
        // The field takes focus before the keyboard request, so the keyboard has a focused target.
        contentEt.requestFocus();
        mInputMgr.showSoftInput(contentEt, InputMethodManager.SHOW_FORCED);
    }

}
