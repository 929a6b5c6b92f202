/*
 * Shows a paged, swipe-refreshable list of comment messages and lets the user reply to one of them
 * through the shared comment input window. Tapping an item's reply button stores that message in
 * selectedMsg and opens the window; submitComment then reads the stored message to address the
 * reply. Tapping the item itself opens the detail screen for the message's news. Rows come from
 * msgService for the page in mCurrentPage, so initService must have run before getData or
 * submitComment is used.
 */
package com.meldavan.qiguanbang.activity.member.msg;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.news.NewsCommentActionImpl;
import com.meldavan.qiguanbang.activity.news.NewsDetailByUriActivity_;
import com.meldavan.qiguanbang.base.SwipeRefreshInputActivity;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.member.NewsCommentMsg;
import com.meldavan.qiguanbang.entity.news.News;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.msg.MsgServiceImpl;
import com.meldavan.qiguanbang.util.DpPxHelper;
import com.meldavan.qiguanbang.wdigets.adapter.msg.NewsCommentMsgAdapter;

import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity
public class NewsCommentMsgListActivity extends SwipeRefreshInputActivity<NewsCommentMsg> {

    private MsgServiceImpl msgService;

    private NewsCommentActionImpl commentAction;
    //选中的对象
    private NewsCommentMsg selectedMsg;

    @Override
    protected void submitComment(String commentInfo) {
        // Null until a reply button has been tapped; the submit is refused with a toast instead of
        // sending a reply with no target.
        if (selectedMsg == null) {
            makeToast("找不到回复的对象");
            return;
        }

        News news = selectedMsg.getNews();
        Member toMember = selectedMsg.getFromMember();

        // The reply goes to the message's news, is addressed to the member who wrote the message,
        // and is attached to the comment given by getFromCommentId.
        commentAction.submitComment(news.getId(), commentInfo, 0,
                toMember.getId(), selectedMsg.getFromCommentId(),
                new LoginCallBackListener<SimpleJsonResponseHandler>() {
                    @Override
                    public void onSuccess(SimpleJsonResponseHandler jsonResponseHandler) {
                        makeToast(R.string.reply_comment_succeed);

                        // Only the success path closes the input window here.
                        hideCommentWindow();
                    }
                });
    }

    @Override
    protected void initService() {
        msgService = new MsgServiceImpl(this);
        commentAction = new NewsCommentActionImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_swipe_refresh_input;
    }

    @Override
    public BaseAdapter getAdapter() {
        NewsCommentMsgAdapter adapter = new NewsCommentMsgAdapter(this, mDataList);
        adapter.setOnNewsCommentMsgItemClickListener(new NewsCommentMsgAdapter.OnNewsCommentMsgItemClickListener() {
            @Override
            public void onReplyBtnClick(NewsCommentMsg commentMsg) {
                selectedMsg = commentMsg;
                showPostCommentWindow();
            }
        });
        return adapter;
    }

    @Override
    public List<NewsCommentMsg> getData() {
        // Returns the parsed rows of the page currently selected by mCurrentPage.
        return msgService.queryNewsCommentMsg(mCurrentPage).getParsedItems();
    }

    @Override
    protected void initCommentWindow() {
        super.initCommentWindow();
        // Runs the base window setup first, then hides its bottom group on this screen.
        commentBottomGroup.setVisibility(View.GONE);
    }

    @Override
    public void onListItemClick(int position) {
        NewsCommentMsg msg = mDataList.get(position);

        // position is used directly as an index into mDataList.
        NewsDetailByUriActivity_.intent(this).news(msg.getNews()).start();
    }

    @Override
    protected void initData() {
        super.initData();

        titleTv.setText("评论消息");
    }

    @Override
    protected void setupListView() {
        // The gray_bg divider and its height are set before the base setupListView runs.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_bg)));
        mListView.setDividerHeight(DpPxHelper.dip2px(this, 10f));

        super.setupListView();
    }
}
