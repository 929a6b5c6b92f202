/*
 * Wraps the endpoints for following members; each call builds a form map, posts it with a new
 * FansJsonResponseHandler and returns that handler. Follow, unfollow and the status check go
 * through postWithOther, which pairs the signed-in user id from config with otherId. Counts and
 * lists go through post, which takes the member id from the caller and leaves page out when it is
 * 0.
 */
package com.meldavan.qiguanbang.service.member;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员之间的关注
 */
public class FansServiceImpl extends MerchantServiceImpl {

    public FansServiceImpl(Context context) {
        super(context);
    }

    /**
     * 是否已关注：200 已关注，100 未关注
     */
    public FansJsonResponseHandler checkAttentionStatus(String otherId) {
        return postWithOther("http://api.example:7777/app/api/member/isAttention.shtml", otherId);
    }

    public FansJsonResponseHandler addAttention(String otherId) {
        return postWithOther("http://api.example:7777/app/api/member/addAttention.shtml", otherId);
    }

    public FansJsonResponseHandler cancelAttention(String otherId) {
        return postWithOther("http://api.example:7777/app/api/member/cancelAttention.shtml", otherId);
    }

    /**
     * 粉丝数（count）
     */
    public FansJsonResponseHandler getFansCount(String memberId) {
        // Passing 0 means no page parameter is sent, so the count request carries only memberId.
        return post("http://api.example:7777/app/api/member/queryFansCount.shtml", memberId, 0);
    }

    /**
     * 关注数（count）
     */
    public FansJsonResponseHandler getAttentionCount(String memberId) {
        return post("http://api.example:7777/app/api/member/queryAttentionCount.shtml", memberId, 0);
    }

    public FansJsonResponseHandler queryFansList(String memberId, int page) {
        // queryFansList("9", 2) posts memberId=9 and page=2; a page of 0 would drop the page key,
        // as it does for the counts.
        return post("http://api.example:7777/app/api/member/queryFansList.shtml", memberId, page);
    }

    public FansJsonResponseHandler queryAttentionList(String memberId, int page) {
        return post("http://api.example:7777/app/api/member/queryAttentionList.shtml", memberId, page);
    }

    private FansJsonResponseHandler postWithOther(String url, String otherId) {
        Map<String, String> params = new HashMap<String, String>();
        // The acting member comes from config, not from an argument, so these requests always act
        // as the stored user.
        params.put("memberId", config.userId().get());
        params.put("otherId", otherId);

        FansJsonResponseHandler handler = new FansJsonResponseHandler();
        sendPostRequest(url, params, handler);
        return handler;
    }

    /**
     * page 0: no page is sent
     */
    private FansJsonResponseHandler post(String url, String memberId, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", memberId);
        if (page != 0) {
            params.put("page", String.valueOf(page));
        }

        FansJsonResponseHandler handler = new FansJsonResponseHandler();
        sendPostRequest(url, params, handler);
        return handler;
    }
}
