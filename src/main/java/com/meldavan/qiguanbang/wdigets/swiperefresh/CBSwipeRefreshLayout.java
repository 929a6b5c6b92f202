/*
 * Refresh layout that declines to intercept a drag once it is clearly sideways, letting horizontal
 * scrollers inside it keep the drag.
 */
package com.meldavan.qiguanbang.wdigets.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh layout that leaves sideways drags to its children (banners, pagers), so only a
 * mostly vertical pull can start a refresh.
 */
public class CBSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Device-scaled minimum travel in px before a move counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public CBSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            // For example, with a slop of 24 px a move of dx 30, dy 10 is left to the children,
            // while dx 30, dy 40 or dx 20 goes on to the normal refresh check.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
