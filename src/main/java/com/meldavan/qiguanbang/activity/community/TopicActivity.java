/*
 * Shows one topic's page: a header with cover, name, outline and background colour, above a paged
 * list of that topic's feeds. The paging and refresh come from BaseSwipeRefreshActivity. initData
 * loads the topic asynchronously into the topic field. The scroll listener reads that field for
 * the title bar, and the follow button reads it to choose between follow and unfollow. Posting
 * opens PostFeedActivity for a result, and any RESULT_OK reloads the list. Liking a feed changes
 * the Feed object and the row's text view in place.
 */
package com.meldavan.qiguanbang.activity.community;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.community.FeedActionImpl;
import com.meldavan.qiguanbang.action.community.TopicActionImpl;
import com.meldavan.qiguanbang.action.member.MemberActionImpl;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.entity.feed.Feed;
import com.meldavan.qiguanbang.listener.AfterLoginListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.community.FeedServiceImpl;
import com.meldavan.qiguanbang.service.community.TopicJsonHandler;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.wdigets.adapter.community.TopicFeedAdapter;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class TopicActivity extends BaseSwipeRefreshActivity<Feed> {
    /**
     * Comes from the launching intent. Every request here uses it: the topic, its feeds, posting,
     * search and follow state.
     */
    @Extra
    protected int topicId;

    /**
     * This stays null until getTopic succeeds.
     */
    private Topic topic;//话题
    private Button attentionBtn;//关注按钮
    private View actionbarView;//标题栏背景
    private View header;

    private TopicActionImpl topicAction;
    private FeedServiceImpl feedService;
    private FeedActionImpl feedAction;

    private ImageButton postBtn;//发帖按钮

    private ImageView topicCoverImg;//话题图片
    private TextView topicNameTv;
    private TextView topicOutlineTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result reloads the list, such as a post made from request 1. The request code is
        // not checked.
        if(resultCode == RESULT_OK) {
            refresh();
        }
    }

    //初始化头部
    private void initHeader() {
        attentionBtn = (Button) findViewById(R.id.attention_btn);

        actionbarView = findViewById(R.id.actionbar_view);

        // The header is inflated with no parent. setupListView later adds it as the list's first
        // row.
        header = LayoutInflater.from(this).inflate(R.layout.layout_topic_acitivity_header, null);
        topicCoverImg = (ImageView) header.findViewById(R.id.cover_img);
        topicNameTv = (TextView) header.findViewById(R.id.name_tv);
        topicOutlineTv = (TextView) header.findViewById(R.id.outline_tv);
    }

    private void initPostBtn() {
        postBtn.setOnClickListener(new AfterLoginListener() {
            @Override
            protected void doAfterLogin(View v) {
                // The post page opens for a result with request code 1. A successful post then
                // leads to refresh through onActivityResult.
                PostFeedActivity_.intent(TopicActivity.this).topicId(topicId).startForResult(1);//打开发帖页
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();

        initHeader();

        postBtn = (ImageButton) findViewById(R.id.post_btn);
        initPostBtn();
    }

    @Override
    protected void initData() {
        super.initData();

        // topicAction is created lazily on the first initData. onAttentionClick also uses it.
        if (topicAction == null) {
            topicAction = new TopicActionImpl(this);
        }

        topicAction.getTopic(topicId, new SimpleCallBackListener<TopicJsonHandler>() {
            @Override
            public void onSuccess(TopicJsonHandler jsonHandler) {
                // topic stays null until this callback. onScroll and onAttentionClick both wait
                // for it.
                topic = jsonHandler.getParsedItem();
                // The header views are filled from the same parsed topic that was just cached.
                fillTopicData(jsonHandler.getParsedItem());
            }
        });
    }

    @Override
    protected void setupListView() {
        // The header becomes list position 0. This is why onScroll treats firstVisibleItem 0 as
        // "header on screen".
        mListView.addHeaderView(header);
        // A fully transparent divider, so none is drawn between items.
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        super.setupListView();

        // 监听ListView滑动事件,隐藏和显示actionBar标题
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Installing this listener replaces any earlier one. Scroll state changes are
                // therefore forwarded to the activity's own onScrollStateChanged.
                TopicActivity.this.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the header. Once it scrolls off, the topic name is set and the
                // title is shown, only on the change to visible and once the topic has loaded.
                if(firstVisibleItem > 0 && titleTv.getVisibility() != View.VISIBLE && topic != null) {
                    titleTv.setText(topic.getName());

                    titleTv.setVisibility(View.VISIBLE);
                } else if(firstVisibleItem == 0) {
                    titleTv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initService() {
        // The feed service backs the synchronous getData. The feed action backs likes.
        feedService = new FeedServiceImpl(this);
        feedAction = new FeedActionImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_topic;
    }

    @Override
    public BaseAdapter getAdapter() {
        TopicFeedAdapter adapter = new TopicFeedAdapter(this, mDataList);
        adapter.setOnTopicFeedClickListener(new TopicFeedAdapter.OnTopicFeedClickListener() {
            @Override
            public void onAvatarClick(Member member) {
                MemberActionImpl action = new MemberActionImpl(TopicActivity.this);
                // Opens the profile of the feed author whose avatar was tapped.
                action.openMemberInfoActivity(member.getId());
            }

            @Override
            public void onLikeTvClick(Feed feed, TextView likeTv) {
                likeFeed(feed, likeTv);
            }

            @Override
            public void onItemClick(Feed feed) {
                // Tapping a feed opens its detail page by feed id.
                FeedDetailActivity_.intent(TopicActivity.this).feedId(feed.getId()).start();
            }

            @Override
            public void onTopicClick(int topicId) {
                // A topic link inside a feed opens a new TopicActivity for that topic, stacked on
                // this one.
                TopicActivity_.intent(TopicActivity.this).topicId(topicId).start();
            }
        });
        return adapter;
    }

    @Override
    public List<Feed> getData() {
        // Returns the parsed feeds for topicId at page mCurrentPage, passing an empty keyword
        // string.
        return feedService.queryFeed(topicId, "", mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {

    }

    /**
     * 填充话题数据
     * @param topic
     */
    private void fillTopicData(Topic topic) {
        // Both the header and the title bar take the topic's background colour, so the two match.
        ImageLoaderHelper.loadMiniCover(topic.getCover(), topicCoverImg);
        topicNameTv.setText(topic.getName());
        topicOutlineTv.setText(topic.getOutline());
        header.setBackgroundColor(topic.getBgColor());
        actionbarView.setBackgroundColor(topic.getBgColor());

        // 1 means followed. Any other value shows the follow label.
        if(topic.getIsAttention() == 1) {
            attentionBtn.setText("已关注");
        } else {
            attentionBtn.setText("关注");
        }
    }

    @Click(R.id.search_btn)
    protected void onSearchBtnClick() {
        FeedSearchActivity_.intent(this).topicId(topicId).start();
    }

    @Click(R.id.attention_btn)
    protected void onAttentionClick() {
        // Picks cancel or follow from the cached flag, so nothing happens before the topic has
        // loaded. The flag and button text change only when the request succeeds.
        if(topic == null) {
            return;
        }
        if(topic.getIsAttention() == 1) {
            topicAction.cancelAttentionTopic(topicId, new LoginCallBackListener<TopicJsonHandler>() {
                @Override
                public void onSuccess(TopicJsonHandler jsonHandler) {
                    makeToast(R.string.cancel_attention_succeed_toast);

                    attentionBtn.setText("关注");
                    topic.setIsAttention(0);
                }
            });
        } else {
            topicAction.attentionTopic(topicId, new LoginCallBackListener<TopicJsonHandler>() {
                @Override
                public void onSuccess(TopicJsonHandler jsonHandler) {
                    makeToast(R.string.attention_succeed_toast);

                    attentionBtn.setText("已关注");
                    topic.setIsAttention(1);
                }
            });
        }
    }

    private void likeFeed(final Feed feed, final TextView likeTv) {
        // The request is sent whatever feed.getIsLike() holds. Only a successful response changes
        // the row.
        feedAction.like(feed.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler jsonHandler) {
                // On success, the like icon switches to the pressed drawable, placed on the left
                // of the count.
                Drawable likeImg = ContextCompat.getDrawable(TopicActivity.this, R.drawable.feed_item_like_pressed_img);
                likeTv.setCompoundDrawablesWithIntrinsicBounds(likeImg, null, null, null);
                // The feed's count goes one up, e.g. 7 becomes "8", and the feed is marked liked,
                // so a recycled row shows the same.
                feed.setLikeCount(feed.getLikeCount() + 1);
                feed.setIsLike(1);
                likeTv.setText(String.valueOf(feed.getLikeCount()));//更新喜欢数
            }
        });
    }
}
