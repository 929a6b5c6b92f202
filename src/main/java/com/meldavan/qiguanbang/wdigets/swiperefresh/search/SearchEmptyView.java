/*
 * Shows a search-empty placeholder with a feedback form. The constructor inflates one layout,
 * caches its image, hint, feedback title, feedback input and submit button, and adds the layout as
 * the sole child. Callers fill the texts through the setters and register a submit handler, which
 * is called with the feedback input on each button press.
 */
package com.meldavan.qiguanbang.wdigets.swiperefresh.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;

public class SearchEmptyView extends FrameLayout {

    private View rootView;
    private ImageView emptyImg;
    private TextView hintTv;
    private TextView feedbackTitleTv;
    private EditText feedbackEt;
    private Button submitBtn;
    private OnSubmitBtnClickListener onSubmitBtnClickListener;

    public SearchEmptyView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_empty_view, null);
        emptyImg = (ImageView) rootView.findViewById(R.id.empty_img);
        hintTv = (TextView) rootView.findViewById(R.id.hint_tv);
        feedbackTitleTv = (TextView) rootView.findViewById(R.id.feedback_title_tv);
        feedbackEt = (EditText) rootView.findViewById(R.id.feedback_et);
        submitBtn = (Button) rootView.findViewById(R.id.submit_btn);
        addView(rootView);
    }

    public void setEmptyImg(int imgResId) {
        emptyImg.setImageResource(imgResId);
    }

    public void setHint(String hint) {
        hintTv.setText(hint);
    }

    public void setHint(int hintResId) {
        hintTv.setText(hintResId);
    }

    public void setFeedbackTitle(int resId) {
        feedbackTitleTv.setText(resId);
    }

    /**
     * Sets the input's placeholder hint, which shows only while the field is empty, not its text.
     */
    public void setFeedbackHint(int resId) {
        feedbackEt.setHint(resId);
    }

    /**
     * Registering again replaces the previous click handler on the button, so only the latest
     * listener is called.
     */
    public void setOnSubmitBtnClickListener(final OnSubmitBtnClickListener listener) {
        submitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the EditText itself, not its text, so the handler reads the current
                // input and may change or clear it.
                listener.onSubmitBtnClick(feedbackEt);
            }
        });
    }

    public interface OnSubmitBtnClickListener {
        void onSubmitBtnClick(EditText feedbackEt);
    }
}
