/*
 * Lists the comments of one news item, paged by the swipe-refresh base, and lets the user post a
 * new comment with an optional topic. The news id arrives as an intent extra and drives both the
 * page query and the submit call. A topic can come in two ways, as the topic picker's result or as
 * an event bus post tagged NEWS_COMMENT_ADD_TOPIC. Both ways end in addTopic, which stores the
 * topic for the next submit. After a successful submit the window closes and the list is refreshed
 * so the new comment shows.
 */
package com.meldavan.qiguanbang.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.news.NewsCommentActionImpl;
import com.meldavan.qiguanbang.activity.community.TopicSelectActivity;
import com.meldavan.qiguanbang.activity.community.TopicSelectActivity_;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.entity.news.NewsComment;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.news.comment.NewsCommentServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.news.NewsCommentAdapter;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity
public class NewsCommentListActivity extends BaseSwipeRefreshActivity<NewsComment>{

    /**
     * Injected from the launching intent; getData and submitComment both send it to the server.
     */
    @Extra
    protected String newsId;

    private NewsCommentServiceImpl commentService;
    private NewsCommentActionImpl commentAction;

    @ViewById(R.id.comment_window)
    protected View commentWindow;
    @ViewById(R.id.comment_window_comment_et)
    protected EditText commentEt;

    /**
     * Fetched in onCreate; used to force the soft keyboard open and closed around the comment
     * window.
     */
    protected InputMethodManager mInputMgr;

    // 相关话题
    @ViewById(R.id.comment_window_topic_group)
    protected LinearLayout topicGroup;
    @ViewById(R.id.comment_window_topic_tv)
    protected TextView topicTv;
    @ViewById(R.id.comment_window_topic_clear_btn)
    protected ImageButton topicClearBtn;

    /**
     * Topic attached to the next comment; null means none and is sent as id 0.
     */
    private Topic topic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Lets the NEWS_COMMENT_ADD_TOPIC subscriber receive posts; paired with the unregister in
        // onDestroy so the bus stops holding this activity afterwards.
        EventBus.getDefault().register(this);

        commentAction = new NewsCommentActionImpl(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The extra is cast to Topic; a null topic leaves the current selection unchanged.
            Topic topic = (Topic)data.getSerializableExtra(TopicSelectActivity.SELECTED_TOPIC);
            if (topic != null) {
                addTopic(topic);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        super.initData();

        titleTv.setText("评论");
    }

    @Override
    protected void initService() {
        commentService = new NewsCommentServiceImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_news_comment_list;
    }

    @Override
    public BaseAdapter getAdapter() {
        return new NewsCommentAdapter(this, mDataList);
    }

    @Override
    public List<NewsComment> getData() {
        // Called by the base class with its current page counter; returns the parsed items of that
        // page.
        return commentService.queryComment(newsId, mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {
        // TODO 未实现功能
    }

    @Override
    protected void onDataEmpty() {
        mTipInfo.showEmptyViewContainer();
    }

    @Click(R.id.bottom_bar_comment_group)
    protected void showPostCommentWindow() {
        commentWindow.setVisibility(View.VISIBLE);

        commentEt.requestFocus();
        // SHOW_FORCED opens the keyboard even where the system would not show it implicitly, right
        // after focus moves to the text box.
        mInputMgr.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
    }

    @Click(R.id.comment_window_hide_btn)
    protected void hideCommentWindow() {
        commentWindow.setVisibility(View.GONE);

        // Sets the window back to pan mode before the keyboard is hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mInputMgr.hideSoftInputFromWindow(commentEt.getWindowToken(), 0);
    }

    @Click(R.id.comment_window_submit_btn)
    protected void submitComment() {
        String content = commentEt.getText().toString();
        int topicId = topic == null ? 0 : topic.getId();
        // The two trailing arguments go as null and 0; only success is handled here, and other
        // outcomes fall to the listener's own defaults.
        commentAction.submitComment(newsId, content, topicId,null, 0, new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler result) {
                onSubmitCommentSucceed();
            }
        });
    }

    private void onSubmitCommentSucceed() {
        hideCommentWindow();
        makeToast(R.string.submit_comment_succeed);

        // Reloads the list so the posted comment appears; the chosen topic is kept for the next
        // comment.
        refresh();
    }

    // 相关话题
    @Click(R.id.comment_window_topic_group)
    protected void openTopicSelectActivity() {
        // The result returns through onActivityResult, which checks only the result code, not this
        // request code.
        TopicSelectActivity_.intent(this).startForResult(TopicSelectActivity.REQUEST_CODE_NEWS_COMMENT_LIST_ACTIVITY);
    }

    @Click(R.id.comment_window_topic_clear_btn)
    protected void clearTopic() {
        // Resets the chip to its gray look and placeholder text, so the next submit sends topic id
        // 0.
        topic = null;
        topicClearBtn.setVisibility(View.GONE);
        topicGroup.setBackgroundResource(R.drawable.topic_gray_bg);
        topicTv.setText("选择话题");
    }

    @Subscriber(tag = "NEWS_COMMENT_ADD_TOPIC")
    protected void addTopic(Topic topic) {
        this.topic = topic;
        topicClearBtn.setVisibility(View.VISIBLE);
        topicGroup.setBackgroundResource(R.drawable.topic_bg);
        topicTv.setText(topic.getName());
    }
}
