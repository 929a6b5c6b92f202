package com.meldavan.qiguanbang.wdigets.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.wdigets.swiperefresh.search.SearchTipInfoLayout;

/**
 * Tip area over a list: the search screens' tip layout (loading, net-error view, empty view)
 * whose loading state also shows the progress bar.
 */
public class TipInfoLayout extends SearchTipInfoLayout {

    public TipInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoading();
    }

    @Override
    public void setLoading() {
        super.setLoading();
        // The super constructor calls this before its layout is added.
        View progressBar = findViewById(R.id.pb_loading);
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
    }
}
