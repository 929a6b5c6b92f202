/*
 * Shows images through the shared Universal Image Loader instance, which must be initialised
 * before these calls. Covers and mini covers go through loadImage and so use the loader's default
 * options; avatars use AVATAR_OPTIONS.
 */
package com.meldavan.qiguanbang.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldavan.qiguanbang.R;

/**
 * Universal Image Loader 显示图片：封面与图片用应用默认的 ic_picture_loading / ic_picture_loadfailed，
 * 头像用 default_avatar
 */
public class ImageLoaderHelper {

    /**
     * default_avatar is shown while loading, on failure and for an empty uri. Results are cached
     * in memory and on disk and decoded as RGB_565, at two bytes per pixel with no alpha.
     */
    private static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageOnFail(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static void loadImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public static void loadCover(String uri, ImageView imageView) {
        loadImage(uri, imageView);
    }

    public static void loadMiniCover(String uri, ImageView imageView) {
        loadImage(uri, imageView);
    }

    public static void loadAvatar(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, AVATAR_OPTIONS);
    }
}
