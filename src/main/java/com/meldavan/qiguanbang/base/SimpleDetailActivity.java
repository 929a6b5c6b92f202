/*
 * Shows a detail screen whose title, share title and share link come from intent extras injected
 * by AndroidAnnotations. Shared content uses a single-space text and the bundled logo image, and
 * the favorite platform is hidden, with addFavorite doing nothing.
 */
package com.meldavan.qiguanbang.base;

import com.meldavan.qiguanbang.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_base_detail)
public class SimpleDetailActivity extends BaseDetailActivity {

    @Extra
    protected String extraShareTargetUrl;
    @Extra
    protected String extraShareTitle;

    @Extra
    protected String title;

    @Override
    protected void initData() {
        super.initData();
        // The title extra is set after the parent's initData.
        titleTv.setText(title);
    }

    @Override
    protected void initShareContent() {
        shareTitle = extraShareTitle;
        shareContent = " ";
        shareImgResId = R.drawable.logo_rect_img;
        shareImgUrl = "";
        shareTargetUrl = extraShareTargetUrl;
    }

    @Override
    protected String getFavoriteUrl() {
        // The favorite URL reuses the share link extra.
        return extraShareTargetUrl;
    }

    /**
     * 是否在快捷分享窗口显示收藏平台
     */
    @Override
    protected boolean isFavoritePlatformShow() {
        return false;
    }

    @Override
    protected void addFavorite() {
        // do nothing
    }
}
