/*
 * Searches feeds by keyword, within the topic given by topicId, and pages the results through the
 * base search activity. Before any results show, the default tip view holds a grid of tags loaded
 * asynchronously for the topic; tapping a tag puts its name in keyword and refreshes, which runs
 * getData again. Each result row can open the feed detail, the author's page or the topic, or like
 * the feed in place.
 */
package com.meldavan.qiguanbang.activity.community;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.community.FeedActionImpl;
import com.meldavan.qiguanbang.action.community.TopicActionImpl;
import com.meldavan.qiguanbang.action.member.MemberActionImpl;
import com.meldavan.qiguanbang.base.BaseSearchActivity;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.feed.Feed;
import com.meldavan.qiguanbang.entity.feed.Label;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.community.FeedLabelJsonHandler;
import com.meldavan.qiguanbang.service.community.FeedServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.community.FeedLabelAdapter;
import com.meldavan.qiguanbang.wdigets.adapter.community.TopicFeedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class FeedSearchActivity extends BaseSearchActivity<Feed> {

    /**
     * Sent with both the feed search and the tag query; this int field stays 0 if no extra is
     * injected.
     */
    @Extra
    protected int topicId;

    private LayoutInflater layoutInflater;
    private GridView tagGv;

    private FeedServiceImpl feedService;
    private FeedActionImpl feedAction;
    private TopicActionImpl topicAction;

    private FeedLabelAdapter feedTagAdapter;

    /**
     * Backs feedTagAdapter and is filled once, when the tag query succeeds.
     */
    private List<Label> tagList = new ArrayList<>();

    @Override
    protected void initService() {
        feedService = new FeedServiceImpl(this);
        feedAction = new FeedActionImpl(this);
        topicAction = new TopicActionImpl(this);
        // Made here because the tip-view setup methods below inflate with it.
        layoutInflater = LayoutInflater.from(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_search;
    }

    @Override
    public BaseAdapter getAdapter() {
        TopicFeedAdapter adapter = new TopicFeedAdapter(this, mDataList);
        adapter.setOnTopicFeedClickListener(new TopicFeedAdapter.OnTopicFeedClickListener() {
            @Override
            public void onAvatarClick(Member member) {
                // A new action object is made for each avatar tap.
                MemberActionImpl memberAction = new MemberActionImpl(FeedSearchActivity.this);
                memberAction.openMemberInfoActivity(member.getId());
            }

            @Override
            public void onLikeTvClick(final Feed feed, final TextView likeTv) {
                likeFeed(feed, likeTv);
            }

            @Override
            public void onItemClick(Feed feed) {
                FeedDetailActivity_.intent(FeedSearchActivity.this).feedId(feed.getId()).start();
            }

            @Override
            public void onTopicClick(int topicId) {
                TopicActivity_.intent(FeedSearchActivity.this).topicId(topicId).start();
            }
        });
        return adapter;
    }

    @Override
    public List<Feed> getData() {
        // Uses the keyword and page number held by the base class.
        return feedService.queryFeed(topicId, keyword, mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {

    }

    @Override
    protected int getFeedbackType() {
        return 0;
    }

    @Override
    protected void initTipInfoEmptyViewContainer() {
        View view = layoutInflater.inflate(R.layout.layout_feed_search_empty_view, null);
        mTipInfo.setEmptyViewContainer(view);
    }

    @Override
    protected void initTipInfoDefaultViewContainer() {
        View view = layoutInflater.inflate(R.layout.layout_feed_search_default_view, null);
        // The default view holds the tag grid; it stays empty until the tag query returns.
        tagGv = (GridView) view.findViewById(R.id.tag_gv);

        feedTagAdapter = new FeedLabelAdapter(this, tagList);
        feedTagAdapter.setOnLabelClickListener(new FeedLabelAdapter.OnLabelClickListener() {
            @Override
            public void onLabelClick(Label label) {
                // Replaces the search keyword with the tag name, so the refresh searches for that
                // tag.
                keyword = label.getName();
                refresh();
            }
        });
        tagGv.setAdapter(feedTagAdapter);

        topicAction.queryTag(topicId, new SimpleCallBackListener<FeedLabelJsonHandler>() {
            @Override
            public void onSuccess(FeedLabelJsonHandler handler) {
                tagList.addAll(handler.getParsedItems());
                feedTagAdapter.notifyDataSetChanged();
            }
        });
        mTipInfo.setDefaultViewContainer(view);
    }

    private void likeFeed(final Feed feed, final TextView likeTv) {
        // On success, only this row's text view and its feed object are updated in place; the list
        // is not redrawn.
        feedAction.like(feed.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                likeTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(FeedSearchActivity.this, R.drawable.feed_item_like_pressed_img), null, null, null);
                // The feed's count goes one up, for example 7 becomes 8, and the feed is marked
                // liked, so a rebound row shows the same.
                feed.setLikeCount(feed.getLikeCount() + 1);
                feed.setIsLike(1);
                likeTv.setText(String.valueOf(feed.getLikeCount()));
            }
        });
    }
}
