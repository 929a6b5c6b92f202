/*
 * Makes the community message requests for the current user, whose id comes from config.userId().
 * getUnreadCount returns a SimpleJsonResponseHandler for the unread count, and queryMsg returns a
 * CommunityMsgJsonHandler that parses one page of messages.
 */
package com.meldavan.qiguanbang.service.community;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class CommunityMsgServiceImpl extends MerchantServiceImpl {
    public CommunityMsgServiceImpl(Context context) {
        super(context);
    }

    /**
     * 获取未读消息数量
     */
    public SimpleJsonResponseHandler getUnreadCount() {
        Map<String, String> params = new HashMap<String, String>();
        // Unlike the feed queries, the stored user id is sent even when it is "0".
        params.put("memberId", config.userId().get());

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://api.example:7777/app/api/post/queryUnreadCount.shtml", params, handler);

        return handler;
    }

    /**
     * 查询动态消息
     */
    public CommunityMsgJsonHandler queryMsg(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", config.userId().get());
        // The page number is passed through unchanged as text.
        params.put("page", String.valueOf(page));

        CommunityMsgJsonHandler handler = new CommunityMsgJsonHandler();
        sendPostRequest("http://api.example:7777/app/api/post/queryMessageList.shtml", params, handler);

        return handler;
    }
}
