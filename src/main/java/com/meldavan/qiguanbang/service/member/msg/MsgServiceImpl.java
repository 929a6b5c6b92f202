/*
 * Posts the stored member's id to two news-message endpoints and returns the handler each request
 * was given: a SimpleJsonResponseHandler for the unread comment count, and a
 * NewsCommentMsgJsonHandler that turns each list item into a NewsCommentMsg.
 */
package com.meldavan.qiguanbang.service.member.msg;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class MsgServiceImpl extends MerchantServiceImpl {

    public MsgServiceImpl(Context context) {
        super(context);
    }

    /**
     * 未读新闻评论数量
     */
    public SimpleJsonResponseHandler getUnreadNewsCommentMsgCount() {
        Map<String, String> params = new HashMap<String, String>();
        // The member id comes from the shared config rather than a parameter, so the count is for
        // whichever user is stored there.
        params.put("memberId", config.userId().get());

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://api.server.example:7777/trk_syb/api/news/queryUnreadCount.shtml", params, handler);

        return handler;
    }

    /**
     * 查询新闻评论消息列表
     */
    public NewsCommentMsgJsonHandler queryNewsCommentMsg(final int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", config.userId().get());
        // The page number is sent as text, so page 3 becomes "3".
        params.put("page", String.valueOf(page));

        NewsCommentMsgJsonHandler handler = new NewsCommentMsgJsonHandler();
        sendPostRequest("http://api.server.example:7777/trk_syb/api/news/queryMessageList.shtml", params, handler);

        return handler;
    }
}
