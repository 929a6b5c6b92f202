/*
 * Builds a fixed search placeholder. The constructor inflates one layout, caches its image and
 * hint views, and adds the layout as the only child. The setters then change the image, the hint
 * text or the root's click handler.
 */
package com.meldavan.qiguanbang.wdigets.swiperefresh.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;

public class SearchDefaultView extends FrameLayout {

    private View rootView;
    private ImageView emptyImg;
    private TextView hintTv;


    public SearchDefaultView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout's own root layout attributes are ignored and
        // addView below applies FrameLayout defaults.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_default_view, null);
        emptyImg = (ImageView) rootView.findViewById(R.id.empty_img);
        hintTv = (TextView) rootView.findViewById(R.id.hint_tv);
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

    public void setRootViewOnClickListener(OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }
}
