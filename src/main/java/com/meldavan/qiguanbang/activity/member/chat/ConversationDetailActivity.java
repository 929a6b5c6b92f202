/*
 * Extends the swipe-refresh list with its own requestData, which loads through ChatActionImpl
 * instead of getData, and adds send, per-message delete and conversation delete. Each write
 * reports through a LoginCallBackListener. On success a send reloads page 1, a message delete
 * edits mDataList in place, and a conversation delete finishes the screen. isChanged records a
 * send or a message delete, so onDestroy posts a single reload event to the board.
 */
package com.meldavan.qiguanbang.activity.member.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.member.ChatActionImpl;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.entity.chat.Conversation;
import com.meldavan.qiguanbang.entity.chat.Message;
import com.meldavan.qiguanbang.service.login.chat.ConversationJsonResponseHandler;
import com.meldavan.qiguanbang.service.login.chat.MessageJsonResponseHandler;
import com.meldavan.qiguanbang.wdigets.dialog.MerchantDialog;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

/**
 * All messages of one conversation, paged. The member can reply, delete a message (long press) or
 * delete the whole conversation, which returns result 24 to the message board. A reply or a
 * deleted message makes the board reload ("update_conversation_list") when this screen closes.
 */
@EActivity
public class ConversationDetailActivity extends BaseSwipeRefreshActivity<Message> {

    @Extra
    protected String conversationId;

    @ViewById(R.id.input_field)
    protected EditText inputField;

    private ChatActionImpl chatAction;
    /**
     * Set by a successful send or message delete and never reset; it is read only in onDestroy.
     */
    private boolean isChanged;

    @Override
    protected void onDestroy() {
        if (isChanged) {
            // The posted Conversation is an empty payload; the tag is what picks the receiver.
            EventBus.getDefault().post(new Conversation(), "update_conversation_list");
        }
        super.onDestroy();
    }

    @Override
    protected void initService() {
        chatAction = new ChatActionImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversation_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.conversation_detail_activity_title);
    }

    @Override
    public BaseAdapter getAdapter() {
        return new MessageInConversationAdapter(this, mDataList);
    }

    @Override
    protected void setupListView() {
        super.setupListView();
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the footer row too: with 3 messages the footer is position 3, so
                // a long press on it returns false and is not consumed.
                if (position >= mDataList.size()) {
                    return false;
                }
                confirmDeleteMessage(mDataList.get(position));
                return true;
            }
        });
    }

    /**
     * Not used: requestData loads through the chat action.
     */
    @Override
    public List<Message> getData() {
        return null;
    }

    @Override
    public void requestData() {
        // onRequestStart sets isLoading, which stops scroll paging, and shows the footer as
        // loading; onRequestSuccess right after hides the full-screen tip and shows the list
        // before the answer arrives.
        onRequestStart();
        onRequestSuccess();
        chatAction.getConversationDetail(conversationId, mCurrentPage, new LoginCallBackListener<MessageJsonResponseHandler>() {
            @Override
            public void onSuccess(MessageJsonResponseHandler handler) {
                // Page 1 replaces the rows, and fewer than 20 messages marks the last page, so
                // scrolling stops asking for more.
                loadDataSuccess(handler.getParsedItems());
                onRequestFinish();
            }

            @Override
            public void onFailure(Context context, int errorCode, String msg) {
                super.onFailure(context, errorCode, msg);
                // Only onRequestFinish runs here, so isLoading is cleared and a later scroll or
                // pull can ask again; the page number is left as it was.
                onRequestFinish();
            }
        });
    }

    /**
     * Tapping a message does nothing; only a long press acts on it.
     */
    @Override
    public void onListItemClick(int position) {
    }

    /**
     * The other member: of the first message, whichever side is not the logged-in member.
     */
    private String getOpponentId() {
        // With no messages loaded the opponent can't be found, so a send then passes null.
        if (mDataList.isEmpty()) {
            return null;
        }
        Message message = mDataList.get(0);
        // If the logged-in id is 7 and the first message went from 7 to 9, the opponent is 9; if
        // it came from 9 to 7, it is also 9.
        if (config.userId().get().equals(message.getCreator().getId())) {
            return message.getReceiver().getId();
        }
        return message.getCreator().getId();
    }

    @Click(R.id.send_tv)
    protected void onSendTvClick() {
        String content = inputField.getText().toString();
        // Text of only spaces is rejected, but the text that is sent keeps its spaces.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        chatAction.sendMessage(getOpponentId(), conversationId, content, new LoginCallBackListener<MessageJsonResponseHandler>() {
            @Override
            public void onSuccess(MessageJsonResponseHandler handler) {
                inputField.setText("");
                makeToast("发送成功");
                isChanged = true;
                // Reloads from page 1 so the sent message appears; the field is cleared only on
                // success, so a failed send keeps the text.
                refresh();
            }
        });
    }

    private void confirmDeleteMessage(final Message message) {
        new MerchantDialog.Builder(this)
                .setTitle("删除私信")
                .setContent("确定删除这条私信吗？")
                .setPositiveBtnTxt("删除")
                .setNegativeBtnTxt("取消")
                .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chatAction.deleteMessage(message.getId(), new LoginCallBackListener<MessageJsonResponseHandler>() {
                            @Override
                            public void onSuccess(MessageJsonResponseHandler handler) {
                                mDataList.remove(message);
                                mAdapter.notifyDataSetChanged();
                                isChanged = true;
                                // Deleting the last shown message switches to the empty view, as a
                                // reload with no rows would.
                                if (mDataList.isEmpty()) {
                                    onDataEmpty();
                                }
                            }
                        });
                    }
                })
                .create().show();
    }

    @Click(R.id.delete_tv)
    protected void onDeleteTvClick() {
        new MerchantDialog.Builder(this)
                .setTitle("删除对话")
                .setContent("确定删除整个对话吗？")
                .setPositiveBtnTxt("删除")
                .setNegativeBtnTxt("取消")
                .setPositiveBtnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chatAction.deleteConversation(conversationId, new LoginCallBackListener<ConversationJsonResponseHandler>() {
                            @Override
                            public void onSuccess(ConversationJsonResponseHandler handler) {
                                makeToast("删除成功");
                                // The result code reports the removed conversation, whether or not
                                // isChanged also makes onDestroy post the reload event.
                                setResult(24);
                                finish();
                            }
                        });
                    }
                })
                .create().show();
    }
}
