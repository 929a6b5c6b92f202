/*
 * Searches topics by the text in keywordEt, page by page, through BaseSearchActivity. Rows let the
 * user follow, unfollow or open a topic. Follow changes update the row's Topic in mDataList and
 * redraw the list. Any successful change sets isModify, so one "UPDATE_ATTENTION_TOPIC_FRAGMENT"
 * event is posted when the screen is destroyed. The empty and default views get topic-specific
 * hints, and the feedback type is set to topics.
 */
package com.meldavan.qiguanbang.activity.community;

import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.community.TopicActionImpl;
import com.meldavan.qiguanbang.base.BaseSearchActivity;
import com.meldavan.qiguanbang.entity.Feedback;
import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.service.community.TopicJsonHandler;
import com.meldavan.qiguanbang.service.community.TopicServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.community.TopicAdapter;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.simple.eventbus.EventBus;

/**
 * 社区话题搜索页
 */
@EActivity
public class TopicSearchActivity extends BaseSearchActivity<Topic> {
    private TopicServiceImpl topicService;
    private TopicActionImpl topicAction;

    /**
     * Set true by either success callback and never reset. It decides whether onDestroy posts the
     * event.
     */
    private boolean isModify;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(isModify) {
            // The same tag and payload as TopicListActivity, so subscribers see both screens the
            // same way.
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
        return R.layout.activity_base_search;
    }

    @Override
    public BaseAdapter getAdapter() {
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
                // Opens the tapped topic's page, as in TopicListActivity.
                TopicActivity_.intent(TopicSearchActivity.this).topicId(topic.getId()).start();
            }
        });
        return adapter;
    }

    @Override
    public List<Topic> getData() {
        // The keyword is read from keywordEt each time a page loads. A later page therefore uses
        // whatever text is in the field at that moment.
        TopicJsonHandler jsonHandler
                = topicService.queryTopic(keywordEt.getText().toString(), mCurrentPage);
        return jsonHandler.getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {
    }

    @Override
    protected int getFeedbackType() {
        // Sets which feedback category the base search screen uses, here topics.
        return Feedback.TYPE_TOPIC;
    }

    /**
     * 关注话题
     */
    private void attentionTopic(final Topic topic) {
        topicAction.attentionTopic(topic.getId(), new LoginCallBackListener<TopicJsonHandler>() {
            @Override
            public void onSuccess(TopicJsonHandler jsonHandler) {
                makeToast(R.string.attention_succeed_toast);

                // 1 marks the row's topic as followed. The redraw shows it without a new search.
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

                // 0 marks it as not followed, and isModify is set just as for a follow.
                topic.setIsAttention(0);
                mAdapter.notifyDataSetChanged();

                isModify = true;
            }
        });
    }

    @Override
    protected void initTipInfoEmptyViewContainer() {
        super.initTipInfoEmptyViewContainer();

        // These texts are set after the base call, so they replace the empty view's generic hint
        // and feedback titles.
        emptyView.setHint(R.string.topic_search_empty_hint);
        emptyView.setFeedbackTitle(R.string.topic_search_feedback_title);
        emptyView.setFeedbackHint(R.string.topic_search_feedback_hint);
    }

    @Override
    protected void initTipInfoDefaultViewContainer() {
        super.initTipInfoDefaultViewContainer();

        // This is the hint for the default view, set after the base call so it replaces the base
        // text.
        defaultView.setHint(R.string.topic_search_default_hint);
    }
}
