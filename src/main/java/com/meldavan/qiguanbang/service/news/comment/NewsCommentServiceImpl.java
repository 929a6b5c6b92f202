/*
 * Posts the comment endpoints for one news item: submitting a comment or reply, reading the
 * comment count, liking a comment, and paging through comments. Submitting and liking use the
 * signed-in user id from config. The list request adds that id only when the stored value is not
 * "0". Each method returns the handler it gave sendPostRequest.
 */
package com.meldavan.qiguanbang.service.news.comment;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻评论
 */
public class NewsCommentServiceImpl extends MerchantServiceImpl {

    public NewsCommentServiceImpl(Context context) {
        super(context);
    }

    /**
     * 评论/回复
     *
     * @param topicId        所选话题id，0 为不带话题
     * @param replierId      所回复的会员id
     * @param quoteCommentId 所回复的评论id，0 为直接评论新闻
     */
    public SimpleJsonResponseHandler submitComment(String newsId, String content, int topicId, String replierId, int quoteCommentId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("newsId", newsId);
        params.put("memberId", config.userId().get());
        params.put("content", content);
        // Optional values are left out of the form rather than sent as 0 or null. For example, a
        // reply to comment 42 by member "7" with no topic sends newsId, memberId, content,
        // toMemberId=7 and toCommentId=42.
        if (topicId != 0) {
            params.put("topicId", String.valueOf(topicId));
        }
        // replierId and quoteCommentId are checked separately, so either one can be sent without
        // the other; nothing here ties them together.
        if (replierId != null) {
            params.put("toMemberId", replierId);
        }
        if (quoteCommentId != 0) {
            params.put("toCommentId", String.valueOf(quoteCommentId));
        }

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://api.server.example:7777/trk_syb/api/news/addComment.shtml", params, handler);

        return handler;
    }

    /**
     * 评论数（count）
     */
    public SimpleJsonResponseHandler getCommentCount(String newsId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("newsId", newsId);

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://api.server.example:7777/trk_syb/api/news/queryCommentCount.shtml", params, handler);

        return handler;
    }

    /**
     * 给评论点赞
     */
    public SimpleJsonResponseHandler likeComment(int commentId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("commentId", String.valueOf(commentId));
        params.put("memberId", config.userId().get());

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://api.server.example:7777/trk_syb/api/news/addLike.shtml", params, handler);

        return handler;
    }

    /**
     * 新闻的评论列表
     */
    public NewsCommentJsonHandler queryComment(String newsId, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("newsId", newsId);
        params.put("page", String.valueOf(page));
        // A stored id of "0" means no signed-in user, so such requests go without memberId; page
        // is sent in every case.
        if (!config.userId().get().equals("0")) {
            params.put("memberId", config.userId().get());
        }

        NewsCommentJsonHandler handler = new NewsCommentJsonHandler();
        sendPostRequest("http://api.server.example:7777/trk_syb/api/news/queryCommentList.shtml", params, handler);

        return handler;
    }
}
