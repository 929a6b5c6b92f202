/*
 * Wraps each ChatServiceImpl operation in its own AsyncTask. The service call runs in the
 * background, and the returned handler is passed on the UI thread to BaseAction's
 * postExecuteWithQtoken, which dispatches to the LoginCallBackListener. The only shared state is
 * the chat service, built once in the constructor. No input is checked: ids, message text and page
 * numbers reach the service unchanged. The handler type a listener receives depends on the method:
 * message, conversation, or a simple response for the unread count.
 */
package com.meldavan.qiguanbang.action.member;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.login.chat.ChatServiceImpl;
import com.meldavan.qiguanbang.service.login.chat.ConversationJsonResponseHandler;
import com.meldavan.qiguanbang.service.login.chat.MessageJsonResponseHandler;

public class ChatActionImpl extends BaseAction {

    private ChatServiceImpl chatService;

    public ChatActionImpl(Context context) {
        super(context);

        chatService = new ChatServiceImpl(context);
    }

    /**
     * The opponent id and the conversation id are both passed to the service; neither is checked
     * or combined here.
     */
    public void sendMessage(final String opponentId, final String conversationId,
                            final String msgContent, final LoginCallBackListener<MessageJsonResponseHandler>
                                    listener) {
        // A fresh AsyncTask per call is required because an AsyncTask instance can be executed
        // only once; the same holds for every method below.
        new AsyncTask<Void, Void, MessageJsonResponseHandler>() {

            @Override
            protected MessageJsonResponseHandler doInBackground(Void... params) {
                return chatService.sendMessage(opponentId, conversationId, msgContent);
            }

            @Override
            protected void onPostExecute(MessageJsonResponseHandler messageJsonResponseHandler) {
                super.onPostExecute(messageJsonResponseHandler);
                postExecuteWithQtoken(listener, messageJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * page goes to the service unchanged, and ChatServiceImpl sets the paging rules, such as where
     * counting starts.
     */
    public void queryConversationByOpponentId(final String opponentId, final int page, final
    LoginCallBackListener<ConversationJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, ConversationJsonResponseHandler>() {

            @Override
            protected ConversationJsonResponseHandler doInBackground(Void... params) {
                return chatService.queryConversationByOpponentId(opponentId, page);
            }

            @Override
            protected void onPostExecute(ConversationJsonResponseHandler conversationJsonResponseHandler) {
                super.onPostExecute(conversationJsonResponseHandler);
                postExecuteWithQtoken(listener, conversationJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * Calls the service's queryMyConversation with only a page, so the service decides whose
     * conversations come back.
     */
    public void queryMyConversationList(final int page, final LoginCallBackListener<ConversationJsonResponseHandler>
            listener) {
        new AsyncTask<Void, Void, ConversationJsonResponseHandler>() {

            @Override
            protected ConversationJsonResponseHandler doInBackground(Void... params) {
                return chatService.queryMyConversation(page);
            }

            @Override
            protected void onPostExecute(ConversationJsonResponseHandler conversationJsonResponseHandler) {
                super.onPostExecute(conversationJsonResponseHandler);
                postExecuteWithQtoken(listener, conversationJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * Loads one page of messages for a conversation. The result arrives as a
     * MessageJsonResponseHandler, the same type that sendMessage and deleteMessage use.
     */
    public void getConversationDetail(final String conversationId, final int page,
                                      final LoginCallBackListener<MessageJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, MessageJsonResponseHandler>() {

            @Override
            protected MessageJsonResponseHandler doInBackground(Void... params) {
                return chatService.getConversationDetail(conversationId, page);
            }

            @Override
            protected void onPostExecute(MessageJsonResponseHandler messageJsonResponseHandler) {
                super.onPostExecute(messageJsonResponseHandler);
                postExecuteWithQtoken(listener, messageJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * Deleting a message reports back with a MessageJsonResponseHandler, so a listener built for
     * the message queries fits here.
     */
    public void deleteMessage(final String msgId, final LoginCallBackListener<MessageJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, MessageJsonResponseHandler>() {

            @Override
            protected MessageJsonResponseHandler doInBackground(Void... params) {
                return chatService.deleteMessage(msgId);
            }

            @Override
            protected void onPostExecute(MessageJsonResponseHandler messageJsonResponseHandler) {
                super.onPostExecute(messageJsonResponseHandler);
                postExecuteWithQtoken(listener, messageJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * Takes only a conversation id, and the result comes back in the same handler type as the
     * conversation queries.
     */
    public void deleteConversation(final String conversationId, final LoginCallBackListener<ConversationJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, ConversationJsonResponseHandler>() {

            @Override
            protected ConversationJsonResponseHandler doInBackground(Void... params) {
                return chatService.deleteConversation(conversationId);
            }

            @Override
            protected void onPostExecute(ConversationJsonResponseHandler conversationJsonResponseHandler) {
                super.onPostExecute(conversationJsonResponseHandler);
                postExecuteWithQtoken(listener, conversationJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * The unread count comes back in a plain SimpleJsonResponseHandler; reading the number from it
     * is left to the listener.
     */
    public void getUnreadConversationNum(final LoginCallBackListener<SimpleJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {

            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... params) {
                return chatService.getUnreadConversationNum();
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }
}
