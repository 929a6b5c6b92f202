/*
 * Lists community messages page by page and lets the user reply to one through the inherited
 * comment input window. getData fetches the page numbered mCurrentPage from
 * CommunityMsgServiceImpl, and getAdapter shows the rows with a CommunityMsgAdapter. Tapping a row
 * opens the detail of the feed the message quotes. A row's reply button stores the message in
 * selectedMsg and opens the comment window, and submitComment then sends the reply through
 * FeedActionImpl.
 */
package com.meldavan.qiguanbang.activity.community;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.community.FeedActionImpl;
import com.meldavan.qiguanbang.base.SwipeRefreshInputActivity;
import com.meldavan.qiguanbang.entity.community.CommunityMsg;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.community.CommunityMsgServiceImpl;
import com.meldavan.qiguanbang.util.DpPxHelper;
import com.meldavan.qiguanbang.wdigets.adapter.community.CommunityMsgAdapter;

import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity
public class CommunityMsgListActivity extends SwipeRefreshInputActivity<CommunityMsg> {
    private CommunityMsgServiceImpl msgService;
    private CommunityMsg selectedMsg;
    private FeedActionImpl feedAction;

    /**
     * 提交回复帖子评论
     *
     * @param content
     */
    @Override
    protected void submitComment(String content) {
        // selectedMsg is set by onReplyBtnClick; a submit with no message chosen is refused. The
        // reply targets that message's quoted feed, its comment and its creator. Only on success
        // is the input cleared and the window hidden.
        if (selectedMsg == null) {
            makeToast("找不到回复的对象");
            return;
        }
        feedAction.submitComment(selectedMsg.getQuoteFeedId(), selectedMsg.getCommentId(), content, selectedMsg.getCreator().getId(), new LoginCallBackListener<SimpleJsonResponseHandler>() {
            @Override
            public void onSuccess(SimpleJsonResponseHandler handler) {
                makeToast("回复成功");
                commentEt.setText("");
                hideCommentWindow();
            }
        });
    }

    @Override
    protected void initService() {
        // Both services are built here with this activity as context; getData and submitComment
        // depend on them.
        msgService = new CommunityMsgServiceImpl(this);
        feedAction = new FeedActionImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_swipe_refresh_input;
    }

    @Override
    public BaseAdapter getAdapter() {
        CommunityMsgAdapter adapter = new CommunityMsgAdapter(this, mDataList);
        adapter.setOnCommunityMsgItemClickListener(new CommunityMsgAdapter.OnCommunityMsgItemClickListener() {
            @Override
            public void onReplyBtnClick(CommunityMsg msg) {
                // The message is stored before the window opens, so later submits go to it until
                // another reply button is pressed.
                selectedMsg = msg;
                showPostCommentWindow();
            }
        });
        return adapter;
    }

    @Override
    public List<CommunityMsg> getData() {
        // Only the parsed items of the requested page are returned.
        return msgService.queryMsg(mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {
        CommunityMsg msg = mDataList.get(position);
        // The detail screen is opened for the feed the message quotes, by its quote feed id.
        FeedDetailActivity_.intent(this).feedId(msg.getQuoteFeedId()).start();
    }

    @Override
    protected void initCommentWindow() {
        super.initCommentWindow();
        // The bottom comment group is hidden after the base class sets up the window;
        // showPostCommentWindow still opens the input.
        commentBottomGroup.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText("圈子消息");
    }

    @Override
    protected void setupListView() {
        // The divider is set before super.setupListView, which gives 10 dp gray gaps between
        // message rows.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_bg)));
        mListView.setDividerHeight(DpPxHelper.dip2px(this, 10));
        super.setupListView();
    }
}
