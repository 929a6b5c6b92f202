/*
 * A FrameLayout placeholder that inflates a fixed layout once in its constructor and lets callers
 * swap its image and hint text and attach a click handler to the inflated content.
 */
package com.meldavan.qiguanbang.wdigets.defaultview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;

public class EmptyView extends FrameLayout {

    private View rootView;
    private ImageView emptyImg;
    private TextView hintTv;

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with a null parent drops the layout root's own layout params, so addView below
        // gives it FrameLayout's default of filling both dimensions.
        rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_empty_view, null);
        emptyImg = (ImageView) rootView.findViewById(R.id.empty_img);
        hintTv = (TextView) rootView.findViewById(R.id.hint_tv);
        addView(rootView);
    }

    /**
     * 设置提示图片
     */
    public void setEmptyImg(int img) {
        emptyImg.setImageResource(img);
    }

    public void setHint(String hint) {
        hintTv.setText(hint);
    }

    public void setHint(int hint) {
        hintTv.setText(hint);
    }

    /**
     * 设置EmptyView点击事件
     */
    public void setRootViewOnClickListener(OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

}
