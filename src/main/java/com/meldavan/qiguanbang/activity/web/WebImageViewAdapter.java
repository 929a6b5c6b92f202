/*
 * Builds one zoomable photo view per image URL up front, starts loading each image into its view,
 * and hands those same views to a ViewPager by position. Each view carries its URL as its tag, so
 * one shared click handler can read the tag back and pass the URL to the listener given at
 * construction. Views are made once in the constructor; the pager only adds them to and removes
 * them from its container.
 */
package com.meldavan.qiguanbang.activity.web;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览 ViewPager 的适配器
 */
public class WebImageViewAdapter extends PagerAdapter {

    protected String[] imageUrls;
    protected List<PhotoView> photoViews;
    protected OnImageClickListener listener;

    /**
     * One handler shared by every page; the tag cast holds because initImageViews stores the URL
     * as the tag. With a null listener, clicks are ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                String imageUrl = (String) v.getTag();
                listener.onImageClick(imageUrl);
            }
        }
    };

    public WebImageViewAdapter(Context context, String[] imageUrls, OnImageClickListener listener) {
        this.imageUrls = imageUrls;
        this.listener = listener;
        this.photoViews = new ArrayList<>();
        // Must run after photoViews is created, since it appends to that list.
        initImageViews(context);
    }

    protected void initImageViews(Context context) {
        for (String url : imageUrls) {
            PhotoView photoView = new PhotoView(context);
            ImageLoaderHelper.loadImage(url, photoView);
            photoView.setOnClickListener(onClickListener);
            photoView.setTag(url);
            photoViews.add(photoView);
        }
    }

    @Override
    public int getCount() {
        // One view per URL, so the count equals imageUrls.length.
        return photoViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(photoViews.get(position), 0);
        // Returns the same view that was added, which lets the identity check in isViewFromObject
        // match it.
        return photoViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(photoViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnImageClickListener {
        void onImageClick(String imageUrl);
    }
}
