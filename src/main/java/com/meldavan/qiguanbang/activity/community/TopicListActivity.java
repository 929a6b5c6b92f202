/*
 * Lists topics page by page through the swipe-refresh base. From each row the user can follow or
 * unfollow a topic, or open its page. A successful follow change updates the Topic object inside
 * mDataList and redraws the list. isModify records that any change was made, so onDestroy posts
 * one "UPDATE_ATTENTION_TOPIC_FRAGMENT" event on EventBus, however many changes there were.
 */
package com.meldavan.qiguanbang.activity.community;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.community.TopicActionImpl;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.service.community.TopicJsonHandler;
import com.meldavan.qiguanbang.service.community.TopicServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.community.TopicAdapter;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.simple.eventbus.EventBus;

/**
 * 社区话题列表
 */
@EActivity
public class TopicListActivity extends BaseSwipeRefreshActivity<Topic> {
    private TopicServiceImpl topicService;
    private TopicActionImpl topicAction;

    /**
     * Set true by either success callback and never reset. It only controls the event posted in
     * onDestroy.
     */
    private boolean isModify;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(isModify) {
            // A newly constructed Topic is posted as the payload. Subscribers match on the tag
            // string.
            EventBus.getDefault().post(new Topic(), "UPDATE_ATTENTION_TOPIC_FRAGMENT");
        }
    }

    @Override
    protected void initService() {
        topicService = new TopicServiceImpl(this);
        topicAction = new TopicActionImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_topic_list;
    }

    @Override
    public BaseAdapter getAdapter() {
        // The adapter's follow, unfollow and item callbacks are routed to the methods below and to
        // TopicActivity.
        TopicAdapter adapter = new TopicAdapter(this, mDataList);
        adapter.setOnTopicItemClickListener(new TopicAdapter.OnTopicItemClickListener() {
            @Override
            public void onAttention(Topic topic) {
                attentionTopic(topic);
            }

            @Override
            public void onCancelAttention(Topic topic) {
                cancelAttentionTopic(topic);
            }

            @Override
            public void onItemClick(Topic topic) {
                TopicActivity_.intent(TopicListActivity.this).topicId(topic.getId()).start();
            }
        });
        return adapter;
    }

    @Override
    public List<Topic> getData() {
        // Passes an empty keyword string and the current page to the synchronous topic query.
        TopicJsonHandler jsonHandler = topicService.queryTopic("", mCurrentPage);
        return jsonHandler.getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {

    }

    /**
     * 关注话题
     */
    private void attentionTopic(final Topic topic) {
        topicAction.attentionTopic(topic.getId(), new LoginCallBackListener<TopicJsonHandler>() {
            @Override
            public void onSuccess(TopicJsonHandler jsonHandler) {
                makeToast(R.string.attention_succeed_toast);

                // The row's own Topic object is changed, so the redraw shows the followed state
                // without reloading.
                topic.setIsAttention(1);
                mAdapter.notifyDataSetChanged();

                isModify = true;
            }
        });
    }

    /**
     * 取消关注话题
     */
    private void cancelAttentionTopic(final Topic topic) {
        topicAction.cancelAttentionTopic(topic.getId(), new LoginCallBackListener<TopicJsonHandler>() {
            @Override
            public void onSuccess(TopicJsonHandler jsonHandler) {
                makeToast(R.string.cancel_attention_succeed_toast);

                // 0 marks the topic as not followed, the same flag TopicActivity compares with 1.
                topic.setIsAttention(0);
                mAdapter.notifyDataSetChanged();

                isModify = true;
            }
        });
    }

    /**
     * 打开话题搜索页
     */
    @Click(R.id.search_btn)
    protected void openTopicSearchActivity()  {
        TopicSearchActivity_.intent(this).start();
    }

    @Override
    protected void setupListView() {
        View headerDivider = LayoutInflater.from(this)
                .inflate(R.layout.divider_list_view_header, null);
        // A divider view is added as the first header before the base setup runs.
        mListView.addHeaderView(headerDivider);
        super.setupListView();
    }
}
