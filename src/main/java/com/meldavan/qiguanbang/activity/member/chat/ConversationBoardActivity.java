/*
 * Shows the conversations with one opponent, passed by id as an extra, as a paged swipe-refresh
 * list, and lets the user reply in place. requestData asks ChatActionImpl for a page and hands the
 * parsed conversations to loadDataSuccess. Tapping a conversation card opens its detail screen for
 * a result and remembers that conversation, so a deletion result can remove it. Tapping reply, the
 * main text or a nested message records the conversation id and shows an input bar; its send
 * button posts through sendMessage and then refreshes. An event-bus tag also triggers a refresh.
 */
package com.meldavan.qiguanbang.activity.member.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.member.ChatActionImpl;
import com.meldavan.qiguanbang.action.member.MemberActionImpl;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.common.MemberHelper;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.chat.Conversation;
import com.meldavan.qiguanbang.entity.chat.Message;
import com.meldavan.qiguanbang.service.login.chat.ConversationJsonResponseHandler;
import com.meldavan.qiguanbang.service.login.chat.MessageJsonResponseHandler;
import com.meldavan.qiguanbang.util.DpPxHelper;
import com.meldavan.qiguanbang.wdigets.dialog.ImproveInfoDialog;
import com.umeng.comm.ui.widgets.CommentEditText;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity
public class ConversationBoardActivity extends BaseSwipeRefreshActivity<Conversation> {

    /**
     * Id of the other party, used both to query conversations and as the recipient of sent
     * messages.
     */
    @Extra
    protected String opponentId;

    private MemberActionImpl memberAction;
    /**
     * Card last opened for detail; onActivityResult removes this exact object when the detail
     * screen reports a deletion.
     */
    protected Conversation selectedConversation;

    protected ChatActionImpl chatAction;

    protected View inputGroup;
    protected View inputExternalView;
    protected CommentEditText inputField;
    protected TextView sendTv;

    protected InputMethodManager mInputMgr;
    /**
     * Conversation that a reply goes to; the reply, main-message and nested-message callbacks set
     * it, and sendMsgRequest reads it.
     */
    protected String selectedConversationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registered here and unregistered in onDestroy, so the tagged subscriber below gets
        // events only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        inputGroup = findViewById(R.id.input_group);
        inputExternalView = findViewById(R.id.input_external_view);
        inputField = (CommentEditText) findViewById(R.id.input_field);
        sendTv = (TextView) findViewById(R.id.send_tv);
        inputField.addTextChangedListener(inputFieldWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the improve-info dialog comes back each time the user
        // returns while their profile is incomplete.
        if (!MemberHelper.isMemberInfoCompletion(this)) {
            ImproveInfoDialog.buildDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 24: the conversation was deleted in the detail screen
        if (resultCode == 24) {
            // Relies on selectedConversation having been set by the click that started the detail
            // screen; the list removes the matching object by equals.
            mDataList.remove(selectedConversation);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initService() {
        memberAction = new MemberActionImpl(this);
        chatAction = new ChatActionImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversation_board;
    }

    @Override
    protected void setupListView() {
        super.setupListView();
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        // Opaque light-gray gaps of 5 dp separate the cards.
        mListView.setDivider(new ColorDrawable(0xFFF1F1F1));
        mListView.setDividerHeight(DpPxHelper.dip2px(this, 5));
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.conversation_board_activity_title);
    }

    @Override
    public BaseAdapter getAdapter() {
        ConversationAdapter conversationAdapter = new ConversationAdapter(this, mDataList);
        // Three of the callbacks open the detail screen with request code 1; onActivityResult
        // checks only the result code.
        conversationAdapter.setOnConversationItemCLickListener(new ConversationAdapter.OnConversationItemCLickListener() {
            @Override
            public void onConversationGroupClick(Conversation conversation) {
                selectedConversation = conversation;
                ConversationDetailActivity_.intent(ConversationBoardActivity.this)
                        .conversationId(conversation.getId())
                        .startForResult(1);
            }

            @Override
            public void onMainMsgCreatorLlClick(Conversation conversation) {
                selectedConversation = conversation;
                ConversationDetailActivity_.intent(ConversationBoardActivity.this)
                        .conversationId(conversation.getId())
                        .startForResult(1);
            }

            @Override
            public void onAvatarImgClick(Member member) {
                openUserInfoActivity(member);
            }

            @Override
            public void onReplyTvClick(String conversationId, String opponentId) {
                // Only the conversation id is kept; sendMsgRequest sends to this activity's own
                // opponentId.
                selectedConversationId = conversationId;
                showCommentLayout();
            }

            @Override
            public void onMainMsgClick(String conversationId, String opponentUserId) {
                selectedConversationId = conversationId;
                showCommentLayout();
            }

            @Override
            public void onDetailTvClick(Conversation conversation) {
                selectedConversation = conversation;
                ConversationDetailActivity_.intent(ConversationBoardActivity.this)
                        .conversationId(conversation.getId())
                        .startForResult(1);
            }

            @Override
            public void onMsgItemClick(Message message) {
                selectedConversationId = message.getConversationId();
                showCommentLayout();
            }
        });
        return  conversationAdapter;
    }

    @Override
    public List<Conversation> getData() {
        // Returns null; this screen loads through the overridden requestData, which delivers items
        // asynchronously.
        return null;
    }

    @Override
    public void requestData() {
        // The start and success hooks both run before the request is sent; the callback then
        // passes the parsed page to loadDataSuccess and calls onRequestFinish.
        onRequestStart();
        onRequestSuccess();
        chatAction.queryConversationByOpponentId(opponentId, mCurrentPage, new LoginCallBackListener<ConversationJsonResponseHandler>() {
            @Override
            public void onSuccess(ConversationJsonResponseHandler conversationJsonResponseHandler) {
                loadDataSuccess(conversationJsonResponseHandler.getParsedItems());
                onRequestFinish();
            }
        });
    }

    /**
     * Does nothing; card clicks reach this activity through the adapter's listener callbacks
     * instead.
     */
    @Override
    public void onListItemClick(int position) {

    }

    @Override
    protected int getEmptyViewImgId() {
        return R.drawable.conversation_empty_img;
    }

    @Override
    protected String getEmptyViewHint() {
        return getString(R.string.my_conversation_list_activity_empty_hint);
    }

    protected void openUserInfoActivity(Member member) {
        memberAction.openMemberInfoActivity(member.getId());
    }

    protected void sendMsgRequest() {
        // Sends the field's text as it stands, surrounding whitespace included; only the send
        // label's state depends on the trimmed text.
        String msgContent = inputField.getEditableText().toString();

        chatAction.sendMessage(opponentId, selectedConversationId, msgContent, new LoginCallBackListener<MessageJsonResponseHandler>() {
            @Override
            public void onSuccess(MessageJsonResponseHandler messageJsonResponseHandler) {
                // On success the bar is hidden, the field cleared and a toast shown, and the list
                // reloads so the new message appears.
                hideCommentLayout();
                inputField.setText("");
                makeToast("发送成功");
                refresh();
            }
        });
    }

    protected void showCommentLayout() {
        inputExternalView.setVisibility(View.VISIBLE);
        // Tapping the overlay outside the input closes the bar again.
        inputExternalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommentLayout();
            }
        });

        inputField.requestFocus();
        // The keyboard request is posted 30 ms after requestFocus rather than made at once.
        inputField.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputMgr.showSoftInput(inputField, 0);
            }
        }, 30);
    }

    protected void hideCommentLayout() {
        inputExternalView.setVisibility(View.GONE);
        // Resets the window to pan mode before hiding the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mInputMgr.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    private TextWatcher inputFieldWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Whitespace-only text counts as empty: the send label turns gray and stops taking
            // clicks.
            if (TextUtils.isEmpty(s.toString().trim())) {
                sendTv.setTextColor(getResources()
                        .getColor(R.color.gray_text));
                sendTv.setClickable(false);
            } else {
                sendTv.setTextColor(getResources()
                        .getColor(R.color.brick_red));

                // Setting a click listener also makes the view clickable again, which undoes
                // setClickable(false) from the empty branch.
                sendTv.setOnClickListener(onSendTvClickListener);
            }
        }
    };

    private View.OnClickListener onSendTvClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendMsgRequest();
        }
    };

    /**
     * Any post with this tag reloads the list; the Conversation argument is not read and only
     * selects the event type.
     */
    @Subscriber(tag = "update_conversation_list")
    protected void updateConversationList(Conversation conversation) {
        refresh();
    }
}
