/*
 * Only the constructor used for XML inflation is given; paging and layout all come from ViewPager.
 */
package com.meldavan.qiguanbang.activity.web;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of zoomable images.
 */
public class WebImageViewPager extends ViewPager {

    public WebImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
