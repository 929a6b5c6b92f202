/*
 * Client calls for private messages: sending, listing conversations, reading one conversation,
 * deleting, and counting unread ones. Every call starts from newParams(), which adds the stored
 * qtoken, so the server works out the current member from the token rather than from a member id.
 * Each method posts to an address from Urls through sendPostRequest and returns a new handler at
 * once, and the results arrive in that handler. Message calls use MessageJsonResponseHandler,
 * conversation calls use ConversationJsonResponseHandler, and the unread count uses
 * SimpleJsonResponseHandler.
 */
package com.meldavan.qiguanbang.service.login.chat;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 私信（留言板）；当前会员由 qtoken 确定
 */
public class ChatServiceImpl extends MerchantServiceImpl {

    public ChatServiceImpl(Context context) {
        super(context);
    }

    /**
     * 发私信；conversationId 为 null 时开始新的对话
     */
    public MessageJsonResponseHandler sendMessage(String opponentId, String conversationId, String content) {
        Map<String, String> params = newParams();
        params.put("otherId", opponentId);
        // When conversationId is null the key is left out entirely rather than sent empty; that
        // absence is what starts a new conversation.
        if (conversationId != null) {
            params.put("conversationId", conversationId);
        }
        params.put("content", content);

        // The reply is parsed by the same message handler that reads a conversation's messages.
        MessageJsonResponseHandler handler = new MessageJsonResponseHandler();
        sendPostRequest(Urls.getSendMessageUrl(), params, handler);
        return handler;
    }

    /**
     * 与某人的对话列表
     */
    public ConversationJsonResponseHandler queryConversationByOpponentId(String opponentId, int page) {
        Map<String, String> params = newParams();
        params.put("otherId", opponentId);
        // The page goes out as decimal text, e.g. page 2 becomes "2".
        params.put("page", String.valueOf(page));

        ConversationJsonResponseHandler handler = new ConversationJsonResponseHandler();
        sendPostRequest(Urls.getQueryConversationByOpponentIdUrl(), params, handler);
        return handler;
    }

    /**
     * 我的对话列表
     */
    public ConversationJsonResponseHandler queryMyConversation(int page) {
        Map<String, String> params = newParams();
        params.put("page", String.valueOf(page));

        ConversationJsonResponseHandler handler = new ConversationJsonResponseHandler();
        sendPostRequest(Urls.getQueryMyConversationListUrl(), params, handler);
        return handler;
    }

    /**
     * 对话中的私信
     */
    public MessageJsonResponseHandler getConversationDetail(String conversationId, int page) {
        Map<String, String> params = newParams();
        params.put("conversationId", conversationId);
        params.put("page", String.valueOf(page));

        MessageJsonResponseHandler handler = new MessageJsonResponseHandler();
        sendPostRequest(Urls.getMessageDetailUrl(), params, handler);
        return handler;
    }

    public MessageJsonResponseHandler deleteMessage(String msgId) {
        Map<String, String> params = newParams();
        params.put("messageId", msgId);

        // Deleting a message still answers through the message handler, so its reply is parsed
        // like a message list.
        MessageJsonResponseHandler handler = new MessageJsonResponseHandler();
        sendPostRequest(Urls.getDeleteMessageUrl(), params, handler);
        return handler;
    }

    public ConversationJsonResponseHandler deleteConversation(String conversationId) {
        Map<String, String> params = newParams();
        params.put("conversationId", conversationId);

        // Deleting a conversation answers through the conversation handler, so its reply is parsed
        // like a conversation list.
        ConversationJsonResponseHandler handler = new ConversationJsonResponseHandler();
        sendPostRequest(Urls.getDeleteConversationUrl(), params, handler);
        return handler;
    }

    /**
     * 未读私信数（count）
     */
    public SimpleJsonResponseHandler getUnreadConversationNum() {
        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        // Sends only the qtoken; the unread count comes back through the simple handler.
        sendPostRequest(Urls.getUnreadMessagesUrl(), newParams(), handler);
        return handler;
    }

    /**
     * Builds a fresh map on each call, so parameters from one request never leak into another.
     */
    private Map<String, String> newParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The token is read from config on every call, so a token replaced by a later login is
        // used by the next request.
        params.put("qtoken", config.qToken().get());
        return params;
    }
}
