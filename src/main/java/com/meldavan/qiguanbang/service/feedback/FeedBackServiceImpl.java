/*
 * Sends a member's feedback entry: the stored user id, a numeric type and free text go as string
 * form fields through the inherited sendPostRequest, and the handler is returned for the caller to
 * read the reply.
 */
package com.meldavan.qiguanbang.service.feedback;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class FeedBackServiceImpl extends MerchantServiceImpl {
    public FeedBackServiceImpl(Context context) {
        super(context);
    }

    public SimpleJsonResponseHandler submitFeedback(int type , String content) {
        Map<String, String> params = new HashMap<>();
        // The user id is read without checking the login flag.
        params.put("memberId", config.userId().get());
        params.put("type", String.valueOf(type));
        params.put("content", content);

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://service.example:7777/trk_syb/api/feedback/save.shtml", params, handler);
        return handler;
    }


}
