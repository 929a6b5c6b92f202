/*
 * Displays a collapsing toolbar with a fixed title above a swipe-refresh layout that holds a
 * vertical RecyclerView of feeds. Views are looked up by id in onCreate, so the layout must be set
 * before initSwipeLayout and initRecycleView run. initRecycleView fetches the feeds once through
 * FeedActionImpl.queryFeed, and the callback replaces feedList and builds a MemberFeedAdapter over
 * it. A pull to refresh only stops the spinner and shows a toast.
 */
package com.meldavan.qiguanbang.activity.community;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.community.FeedActionImpl;
import com.meldavan.qiguanbang.entity.feed.Feed;
import com.meldavan.qiguanbang.service.community.FeedJsonHandler;
import com.meldavan.qiguanbang.service.community.FeedServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.recycle.MemberFeedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity
public class DummyTopicActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    protected Toolbar toolbar;
    protected WebView webView;
    protected RecyclerView recyclerView;
    private FeedServiceImpl feedService;
    private FeedActionImpl feedAction;
    private View footerView;
    protected List<Feed> feedList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy_topic);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line above. The navigation icon's
        // click is routed to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("测试标题");
        // The content scrim colour covers the toolbar area once it collapses.
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.brick_red));
        initSwipeLayout();
        initRecycleView();
    }

    private void initSwipeLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        feedService = new FeedServiceImpl(this);
        feedAction = new FeedActionImpl(this);
        // The query is issued only here. On success, feedList is cleared before items are added,
        // so a repeated callback does not duplicate rows, and then fillData attaches the adapter.
        feedAction.queryFeed(1, "", 1, new SimpleCallBackListener<FeedJsonHandler>() {
            @Override
            public void onSuccess(FeedJsonHandler handler) {
                feedList.clear();
                feedList.addAll(handler.getParsedItems());
                fillData();
            }
        });
    }

    private void fillData() {
        // A new adapter is created over the same feedList object each time fillData runs.
        MemberFeedAdapter adapter = new MemberFeedAdapter(this, feedList);
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        recyclerView.setAdapter(adapter);
    }
    /***
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refreshing is set to false at once, so the spinner disappears as soon as the pull is
        // released and no data is fetched.
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(DummyTopicActivity.this, "刷新", Toast.LENGTH_SHORT).show();
    }
}
