/*
 * Paged list of videos for one channel, loaded through NewsServiceImpl by the swipe-refresh base.
 * Tapping a video opens its link in an external browser through UriHelper, not inside the app.
 */
package com.meldavan.qiguanbang.activity.news;

import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.entity.news.Video;
import com.meldavan.qiguanbang.service.news.NewsServiceImpl;
import com.meldavan.qiguanbang.util.UriHelper;
import com.meldavan.qiguanbang.wdigets.adapter.news.VideoAdapter;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 相关视频列表界面
 */

@EActivity
public class VideoListActivity extends BaseSwipeRefreshActivity<Video> {

    /**
     * Screen title, set in initData.
     */
    private static final String TITLE = "相关视频";

    private NewsServiceImpl newsService;

    @Extra
    protected int channelId;

    @Override
    protected void initData() {
        super.initData();

        titleTv.setText(TITLE);
    }

    @Override
    protected void initService() {
        newsService = new NewsServiceImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_swipe_refresh;
    }

    @Override
    public BaseAdapter getAdapter() {
        return new VideoAdapter(this, mDataList);
    }

    @Override
    public List<Video> getData() {
        // Fetches the page named by the base class's current page counter for the injected
        // channel.
        return newsService.queryVideo(channelId, mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {
        // The position indexes mDataList directly, the same list the adapter shows.
        Video video = mDataList.get(position);
        UriHelper.openUrlByBrowser(this, video.getUrl());
    }
}
