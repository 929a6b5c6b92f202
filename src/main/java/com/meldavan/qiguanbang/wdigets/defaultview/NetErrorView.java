package com.meldavan.qiguanbang.wdigets.defaultview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;

/**
 * Shown when loading failed: a reload image over a hint. It uses EmptyView's layout.
 */
public class NetErrorView extends FrameLayout {

    private View rootView;

    public NetErrorView(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        ((ImageView) rootView.findViewById(R.id.empty_img)).setImageResource(android.R.drawable.ic_menu_rotate);
        ((TextView) rootView.findViewById(R.id.hint_tv)).setText("网络不给力，轻触重新加载");
        addView(rootView);
    }

    /**
     * The listener goes on the inflated child, as in EmptyView.
     */
    public void setRootViewOnClickListener(OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }
}
