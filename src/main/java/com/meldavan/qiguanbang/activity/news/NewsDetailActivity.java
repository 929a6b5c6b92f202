/*
 * Shows one news item, passed in as an extra, on top of BaseDetailActivity, and adds comments, a
 * comment count badge, topic tagging and favorites. initData fetches the comment count from the
 * server, and a successful post adds one to the local count instead of fetching again. Adding and
 * removing a favorite require login; without it they open the login screen, and their success
 * callbacks flip the share window's favorite button. Topic picking works through either the picker
 * result or the NEWS_COMMENT_ADD_TOPIC event. An UPDATE_NEWS_DETAIL_ACTIVITY_FAVORITE_IMG event
 * runs the favorite state check again. The share fields are filled from the news item.
 */
package com.meldavan.qiguanbang.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.FavoriteActionImpl;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.news.NewsCommentActionImpl;
import com.meldavan.qiguanbang.activity.community.TopicSelectActivity;
import com.meldavan.qiguanbang.activity.community.TopicSelectActivity_;
import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.base.BaseDetailActivity;
import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.entity.news.News;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.util.ShareContentBuilder;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseDetailActivity {

    @Extra
    protected News news;

    private NewsCommentActionImpl commentAction;

    // 评论
    @ViewById(R.id.comment_window)
    protected View commentWindow;
    @ViewById(R.id.comment_window_comment_et)
    protected EditText commentEt;
    @ViewById(R.id.comment_count_tv)
    protected TextView commentCountTv;

    protected InputMethodManager mInputMgr;

    // 相关话题
    @ViewById(R.id.comment_window_topic_group)
    protected LinearLayout topicGroup;
    @ViewById(R.id.comment_window_topic_tv)
    protected TextView topicTv;
    @ViewById(R.id.comment_window_topic_clear_btn)
    protected ImageButton topicClearBtn;

    /**
     * Null means no topic, which submitComment sends as id 0.
     */
    private Topic topic;

    private FavoriteActionImpl favoriteAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Needed by both subscriber methods below; undone in onDestroy.
        EventBus.getDefault().register(this);

        commentAction = new NewsCommentActionImpl(this);

        favoriteAction = new FavoriteActionImpl(this);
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

        titleTv.setText(R.string.news_detail_activity_title);

        // The server count replaces the local one; the badge is not touched until this callback
        // runs.
        commentAction.getCommentCount(news.getId(), new SimpleCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler result) {
                news.setCommentCount(result.getCount());
                showNewsCommentCount();
            }

        });
    }

    private void showNewsCommentCount() {
        // Zero hides the badge with INVISIBLE, which keeps its layout space; any other count is
        // shown as text, e.g. 3 shows "3".
        if (news.getCommentCount() == 0) {
            commentCountTv.setVisibility(View.INVISIBLE);
        } else {
            commentCountTv.setVisibility(View.VISIBLE);
            commentCountTv.setText(String.valueOf(news.getCommentCount()));
        }
    }

    /**
     * The share data comes from the news item: its title, text built by ShareContentBuilder, its
     * cover image and its link, with the logo drawable as the local image.
     */
    @Override
    protected void initShareContent() {
        shareTitle = news.getTitle();
        shareContent = ShareContentBuilder.getNewsShareContent(news);
        shareImgResId = R.drawable.logo_rect_img;
        shareImgUrl = news.getCover();
        shareTargetUrl = news.getUrl();
    }

    @Override
    protected String getFavoriteUrl() {
        return news.getUrl();
    }


    @Override
    protected boolean isFavoritePlatformShow() {
        return true;
    }

    @Override
    protected void addFavorite() {
        // Login is checked first; a logged-out user is sent to the login screen and no add request
        // is sent.
        if (config.isLogin().get()) {
            favoriteAction.addFavorite(news.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {

                @Override
                public void onSuccess(SimpleJsonResponseHandler result) {
                    makeToast(R.string.add_favorite_succeed);

                    // Swaps the button to the remove action, so the next tap removes the favorite.
                    shareWindow.switchToRemoveFavorite();
                }
            });
        } else {
            MerchantLoginActivity_.intent(this).startForResult(102);
        }

    }

    @Override
    protected void removeFavorite() {
        // Same login gate as addFavorite; without login no remove request is sent.
        if (config.isLogin().get()) {
            favoriteAction.removeFavorite(news.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {

                @Override
                public void onSuccess(SimpleJsonResponseHandler result) {
                    makeToast(R.string.remove_favorite_succeed);
                    // Broadcasts the removed news under TAG_REMOVE_FAVORITE so subscribed screens
                    // can react.
                    EventBus.getDefault().post(news, TAG_REMOVE_FAVORITE);
                    shareWindow.switchToAddFavorite();
                }
            });
        } else {
            MerchantLoginActivity_.intent(this).startForResult(102);
        }
    }

    @Override
    protected void initFavoritePlatform() {
        // Does nothing when a subclass hides the favorite button.
        if (isFavoritePlatformShow() == true) {
            if (config.isLogin().get()) {
                // The existence check reports an existing favorite through onSuccess and every
                // other outcome through onFailure.
                favoriteAction.isFavoriteExist(news.getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {

                    @Override
                    public void onSuccess(SimpleJsonResponseHandler result) {
                        shareWindow.switchToRemoveFavorite();
                    }

                    @Override
                    public void onFailure(Context context, int errorCode, String msg) {
                        // Only error code 100 switches the button to add; any other failure leaves
                        // the button as it was.
                        if (errorCode == 100) {
                            shareWindow.switchToAddFavorite();
                        }
                    }
                });
            } else {
                shareWindow.switchToAddFavorite();
            }
        }
    }

    @Click(R.id.bottom_bar_comment_group)
    protected void showPostCommentWindow() {
        commentWindow.setVisibility(View.VISIBLE);

        commentEt.requestFocus();
        // The keyboard request runs 30 ms later on the text box's handler, after the visibility
        // and focus changes above.
        commentEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputMgr.showSoftInput(commentEt, InputMethodManager.SHOW_FORCED);
            }
        }, 30);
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
        int topicId = (topic == null) ? 0 : topic.getId();
        // The two trailing arguments go as null and 0; only success is handled here.
        commentAction.submitComment(news.getId(), content, topicId, null, 0, new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler result) {
               onSubmitCommentSucceed();
            }
        });
    }

    private void onSubmitCommentSucceed() {
        hideCommentWindow();

        makeToast(R.string.submit_comment_succeed);

        // Counts locally instead of querying again; e.g. a hidden badge at 0 becomes visible
        // showing 1.
        news.setCommentCount(news.getCommentCount() + 1);
        showNewsCommentCount();
    }

    @Click(R.id.show_comment_list_btn)
    protected void openCommentListActivity() {
        NewsCommentListActivity_.intent(this).newsId(news.getId()).start();
    }

    // 相关话题
    @Click(R.id.comment_window_topic_group)
    protected void openTopicSelectActivity() {
        // This screen uses its own request code, but onActivityResult checks only the result code.
        TopicSelectActivity_.intent(this).startForResult(TopicSelectActivity.REQUEST_CODE_NEWS_DETAIL_ACTIVITY);
    }

    @Click(R.id.comment_window_topic_clear_btn)
    protected void clearTopic() {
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


    /**
     * 更新详情页面的收藏图片
     */
    @Subscriber(tag = "UPDATE_NEWS_DETAIL_ACTIVITY_FAVORITE_IMG")
    private void updateFavoriteImg(News news) {
        // The posted news is ignored; the favorite state is checked again for this screen's own
        // news.
        initFavoritePlatform();
    }
}
