/*
 * Paged list of Q&A entries for one channel, loaded through NewsServiceImpl by the swipe-refresh
 * base. Tapping an entry opens its link in the in-app web view under a fixed title.
 */
package com.meldavan.qiguanbang.activity.news;

import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.web.WebViewActivity_;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.entity.news.Qa;
import com.meldavan.qiguanbang.service.news.NewsServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.news.QaAdapter;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 热门问答列表
 */

@EActivity
public class QaListActivity extends BaseSwipeRefreshActivity<Qa> {

    @Extra
    protected int channelId;

    private NewsServiceImpl newsService;

    @Override
    protected void initData() {
        super.initData();

        titleTv.setText("热门问答");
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
        return new QaAdapter(this, mDataList);
    }

    @Override
    public List<Qa> getData() {
        // Fetches the page named by the base class's current page counter for the injected
        // channel.
        return newsService.queryQa(channelId, mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {
        // The position indexes mDataList directly, so it has to match the adapter's rows, which
        // are backed by the same list.
        Qa qa = mDataList.get(position);
        WebViewActivity_.intent(this).title("热门问答").url(qa.getUrl()).start();
    }
}
