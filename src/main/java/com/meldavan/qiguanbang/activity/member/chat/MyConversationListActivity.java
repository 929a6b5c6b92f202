/*
 * Reuses the message board screen and replaces only its title and its loading. requestData asks
 * the chat action for page mCurrentPage of the member's conversations, passing no opponent, and
 * hands the parsed list to loadDataSuccess.
 */
package com.meldavan.qiguanbang.activity.member.chat;

import android.content.Context;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.service.login.chat.ConversationJsonResponseHandler;

import org.androidannotations.annotations.EActivity;

/**
 * The logged-in member's conversations with everyone: the message board without an opponent.
 */
@EActivity
public class MyConversationListActivity extends ConversationBoardActivity {

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.my_conversation_list_activity_title);
    }

    @Override
    public void requestData() {
        onRequestStart();
        // The loading tip is hidden at once, and the footer shows loading until the answer comes.
        onRequestSuccess();
        chatAction.queryMyConversationList(mCurrentPage, new LoginCallBackListener<ConversationJsonResponseHandler>() {
            @Override
            public void onSuccess(ConversationJsonResponseHandler conversationJsonResponseHandler) {
                loadDataSuccess(conversationJsonResponseHandler.getParsedItems());
                onRequestFinish();
            }

            @Override
            public void onFailure(Context context, int errorCode, String msg) {
                super.onFailure(context, errorCode, msg);
                // onRequestFinish clears the loading flag and the refresh spinner even on failure,
                // so pull-to-refresh and scroll paging can try again.
                onRequestFinish();
            }
        });
    }
}
