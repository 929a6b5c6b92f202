/*
 * Feeds a slide bar its labels, selector drawables and text colours by position. The count comes
 * from drawableIds, while the labels come from a fixed four-entry array.
 */
package com.meldavan.qiguanbang.wdigets.adapter;

import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;

import so.orion.slidebar.GBSlideBarAdapter;

/**
 * The four text sizes of the slide bar, smallest first; one selector drawable and one text colour
 * per position.
 */
public class TextSizeSlideAdapter implements GBSlideBarAdapter {

    /**
     * Indexed straight by position, so drawableIds may hold at most four ids.
     */
    private static final String[] TEXTS = {"小", "标准", "大", "特大"};

    private Resources resources;
    private int[] drawableIds;
    private int[] textColors;

    public TextSizeSlideAdapter(Resources resources, int[] drawableIds) {
        this.resources = resources;
        this.drawableIds = drawableIds;
    }

    /**
     * Must be set before the bar asks for colours, with one colour for each position up to
     * getCount.
     */
    public void setTextColor(int[] textColors) {
        this.textColors = textColors;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public String getText(int position) {
        return TEXTS[position];
    }

    @Override
    public StateListDrawable getItem(int position) {
        // The cast needs each id to name a state-list (selector) drawable.
        return (StateListDrawable) resources.getDrawable(drawableIds[position]);
    }

    @Override
    public int getTextColor(int position) {
        return textColors[position];
    }
}
