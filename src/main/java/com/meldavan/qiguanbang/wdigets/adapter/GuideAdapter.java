/*
 * Pages a fixed list of ready-made views in a ViewPager. instantiateItem adds the view at that
 * index to the container and returns it as the page key, and destroyItem removes it again.
 */
package com.meldavan.qiguanbang.wdigets.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the guide, one prepared view each.
 */
public class GuideAdapter extends PagerAdapter {

    private List<View> viewList;

    public GuideAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its own view, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A view can have only one parent, so a page must be removed by destroyItem before it is
        // added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
