package com.meldavan.qiguanbang.fragment.member;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.community.FeedActionImpl;
import com.meldavan.qiguanbang.activity.community.FeedDetailActivity_;
import com.meldavan.qiguanbang.activity.community.TopicActivity_;
import com.meldavan.qiguanbang.common.MerchantFragment;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.feed.Feed;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.community.FeedJsonHandler;
import com.meldavan.qiguanbang.wdigets.adapter.recycle.MemberFeedAdapter;
import com.meldavan.qiguanbang.wdigets.swiperefresh.TipInfoLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Paged list of one member's feeds. The member and each reload arrive through the
 * "UPDATE_MEMBER_FEED_FRAGMENT" EventBus tag.
 */
@EFragment(R.layout.fragment_member_feed)
public class MemberFeedFragment extends MerchantFragment implements SwipeRefreshLayout.OnRefreshListener {
    private List<Feed> feedList = new ArrayList<>();
    private MemberFeedAdapter adapter;
    private int currentPage = 1;
    private boolean isLoading = false;
    private boolean isFull = false;
    /**
     * Counts the requests made. Only the reply to the latest one is taken, while the views exist.
     */
    private int requestCount = 0;

    private FeedActionImpl feedAction;
    private Member member;

    @ViewById(R.id.recycle_view)
    protected RecyclerView recyclerView;
    @ViewById(R.id.swipe_layout)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.tip_info)
    protected TipInfoLayout tipInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, and the two calls must stay paired.
        EventBus.getDefault().register(this);
        feedAction = new FeedActionImpl(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the views are gone is dropped, and no longer holds the guard.
        requestCount++;
        isLoading = false;
    }

    @Override
    protected void initView() {
        super.initView();
        initRecycleView();
        initSwipeLayout();
    }

    private void initRecycleView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemberFeedAdapter(getActivity(), feedList);
        adapter.setOnMemberFeedClickListener(new MemberFeedAdapter.OnMemberFeedClickListener() {
            @Override
            public void onLikeTvClick(Feed feed, TextView likeTv) {
                likeFeed(feed, likeTv);
            }

            @Override
            public void onItemClick(Feed feed) {
                FeedDetailActivity_.intent(MemberFeedFragment.this).feedId(feed.getId()).start();
            }

            @Override
            public void onTopicClick(int topicId) {
                TopicActivity_.intent(MemberFeedFragment.this).topicId(topicId).start();
            }

        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item becomes visible
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // This is true when the last item is on screen. It fires on every scroll event, so
                // duplicate calls rely on the isLoading guard in requestData.
                if (lastItemPosition + 1 == adapter.getItemCount()) {
                    requestData();
                }
            }
        });
    }

    private void initSwipeLayout() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.brick_red);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, even while another page is loading, whose reply is then
        // dropped. The old items stay until page 1 arrives and replaces them.
        currentPage = 1;
        isLoading = false;
        isFull = false;
        requestData();
    }

    private void requestData() {
        // Only one request runs at a time (a refresh replaces it), and none are made after an
        // empty page has been seen, until a refresh.
        if (isLoading || isFull) {
            return;
        }
        isLoading = true;
        final int request = ++requestCount;
        // member is set only by update(), so a request needs that event first.
        feedAction.queryFeed(member.getId(), currentPage, new SimpleCallBackListener<FeedJsonHandler>() {
            @Override
            public void onSuccess(FeedJsonHandler handler) {
                if (request == requestCount) {
                    onLoadSucceed(handler.getParsedItems());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                // Failure releases the guard and ends a pull without advancing currentPage, so
                // the next scroll retries the same page.
                if (request == requestCount) {
                    isLoading = false;
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    private void onLoadSucceed(List<Feed> feedList) {
        // An empty page marks the list as complete. It still ends the load, and as page 1 it
        // empties the list.
        if (feedList.isEmpty()) {
            isFull = true;
        }
        swipeLayout.setRefreshing(false);
        // Page 1 replaces the list and later pages append. currentPage advances only after a
        // successful load.
        if (currentPage == 1) {
            this.feedList.clear();
        }
        this.feedList.addAll(feedList);
        adapter.notifyDataSetChanged();
        currentPage++;
        isLoading = false;
    }

    private void likeFeed(final Feed feed, final TextView likeTv) {
        feedAction.like(feed.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                likeTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.feed_item_like_pressed_img), null, null, null);
                feed.setLikeCount(feed.getLikeCount() + 1);
                feed.setIsLike(1);
                likeTv.setText(String.valueOf(feed.getLikeCount()));
            }
        });
    }

    /**
     * A new member reloads the feed from page 1.
     */
    @Subscriber(tag = "UPDATE_MEMBER_FEED_FRAGMENT")
    private void update(Member member) {
        this.member = member;
        onRefresh();
    }
}
