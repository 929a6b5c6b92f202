package com.meldavan.qiguanbang.wdigets.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meldavan.qiguanbang.R;

/**
 * Tip area over a list: a loading indicator, or a net-error view, or an empty view. It uses the
 * layout of SearchTipInfoLayout, whose default container it leaves hidden.
 */
public class TipInfoLayout extends FrameLayout {

    private View mPbProgressBar;
    private View mTipContainer;
    private FrameLayout netErrorContainer;
    private FrameLayout emptyViewContainer;

    public TipInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.search_tip_info_layout, null, false);
        mPbProgressBar = root.findViewById(R.id.pb_loading);
        mTipContainer = root.findViewById(R.id.ll_tip);
        netErrorContainer = (FrameLayout) root.findViewById(R.id.net_error_container);
        emptyViewContainer = (FrameLayout) root.findViewById(R.id.empty_view_container);
        root.findViewById(R.id.default_view_container).setVisibility(GONE);
        addView(root);
        setLoading();
    }

    public void setHiden() {
        setVisibility(GONE);
    }

    /**
     * Shows the layout with only the progress bar.
     */
    public void setLoading() {
        show(mPbProgressBar);
    }

    public void showNetErrorContainer() {
        show(netErrorContainer);
    }

    public void showEmptyViewContainer() {
        show(emptyViewContainer);
    }

    private void show(View part) {
        setVisibility(VISIBLE);
        mTipContainer.setVisibility(GONE);
        mPbProgressBar.setVisibility(part == mPbProgressBar ? VISIBLE : GONE);
        netErrorContainer.setVisibility(part == netErrorContainer ? VISIBLE : GONE);
        emptyViewContainer.setVisibility(part == emptyViewContainer ? VISIBLE : GONE);
    }

    /**
     * At most one custom view per container; the view must have no parent yet.
     */
    public void setNetErrorContainer(View view) {
        netErrorContainer.removeAllViews();
        netErrorContainer.addView(view);
    }

    public void setEmptyViewContainer(View view) {
        emptyViewContainer.removeAllViews();
        emptyViewContainer.addView(view);
    }
}
