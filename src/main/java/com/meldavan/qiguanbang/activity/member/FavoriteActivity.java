/*
 * Shows the user's favourite news in a swipe-to-refresh list and keeps it current. getData loads
 * the page in mCurrentPage from the favourite service, and getAdapter wraps mDataList in a
 * NewsAdapter. The activity listens on the default EventBus from onCreate until onDestroy, so a
 * favourite removed on the detail screen reloads the list. Tapping a row opens the news detail and
 * asks the server to count a read; on success the row's read count goes up by one.
 */
package com.meldavan.qiguanbang.activity.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.news.NewsActionImpl;
import com.meldavan.qiguanbang.activity.news.NewsDetailActivity_;
import com.meldavan.qiguanbang.base.BaseDetailActivity;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.entity.news.News;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.favorite.FavoriteServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.news.NewsAdapter;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity
public class FavoriteActivity extends BaseSwipeRefreshActivity<News> {

    private FavoriteServiceImpl favoriteService;
    private NewsActionImpl newsAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onFavoriteRemoved receive the detail screen's removal event.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, or holding, the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A favourite removed in the detail screen leaves the list: it is loaded again.
     */
    @Subscriber(tag = BaseDetailActivity.TAG_REMOVE_FAVORITE)
    private void onFavoriteRemoved(News news) {
        refresh();
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.favorite_activity_title);
    }

    @Override
    protected void initService() {
        favoriteService = new FavoriteServiceImpl(this);
        newsAction = new NewsActionImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_swipe_refresh;
    }

    @Override
    public BaseAdapter getAdapter() {
        return new NewsAdapter(this, mDataList);
    }

    @Override
    public List<News> getData() {
        // Fetches the page numbered by mCurrentPage and returns the parsed items from the
        // service's result.
        return favoriteService.queryFavorite(mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {
        // The divider header takes list position 0, so position 1 maps to mDataList index 0.
        final News news = mDataList.get(position - 1);
        NewsDetailActivity_.intent(FavoriteActivity.this).news(news).start();
        newsAction.addReadCount(news.getId(), new SimpleCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                // The count is bumped locally rather than reloaded; news is the same object held
                // in mDataList, so notifyDataSetChanged redraws the row with, say, 7 reads shown
                // as 8.
                int count = news.getReadCount() + 1;
                news.setReadCount(count);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void setupListView() {
        View headerDivider = LayoutInflater.from(this).inflate(R.layout.divider_list_view_header, null);
        // This header is why onListItemClick subtracts one from the clicked position.
        mListView.addHeaderView(headerDivider);
        super.setupListView();
    }
}
