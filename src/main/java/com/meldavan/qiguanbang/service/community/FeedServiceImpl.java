/*
 * Wraps each post-related server call: every method builds a string parameter map, creates the
 * handler matching the expected reply, starts the request through sendPostRequest or
 * postWithAttachment, and returns that handler for the caller to read the result from. Queries
 * return FeedJsonHandler, FeedCommentJsonHandler or MemberJsonHandler; actions such as liking,
 * commenting and posting return SimpleJsonResponseHandler. The current user's id is read from
 * config.userId() on each call, so a change of user takes effect on the next request.
 */
package com.meldavan.qiguanbang.service.community;

import android.content.Context;

import com.photoselector.model.PhotoModel;
import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedServiceImpl extends MerchantServiceImpl {
    public FeedServiceImpl(Context context) {
        super(context);
    }

    /**
     * 查询推荐帖子
     *
     * @param page 当前页码
     * @return handler
     */
    public FeedJsonHandler queryRecommendedFeed(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        // A stored user id of "0" is treated as no user and memberId is left out; any other id is
        // sent with the query.
        if (!config.userId().get().equals("0")) {
            params.put("memberId", config.userId().get());
        }

        FeedJsonHandler handler = new FeedJsonHandler();
        sendPostRequest("http://api.example:7777/app/api/post/queryRecommendList.shtml", params, handler);

        return handler;
    }

    /**
     * 查询帖子详情
     *
     * @return handler
     */
    public FeedJsonHandler getFeedDetail(int feedId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", String.valueOf(feedId));
        // Same "0" check as queryRecommendedFeed, so a detail fetched with user id "0" carries no
        // memberId.
        if (!config.userId().get().equals("0")) {
            params.put("memberId", config.userId().get());
        }

        FeedJsonHandler handler = new FeedJsonHandler();
        sendPostRequest("http://api.example:7777/app/api/post/queryPost.shtml", params, handler);

        return handler;
    }

    /**
     * 条件查询帖子
     *
     * @return handler
     */
    public FeedJsonHandler queryFeed(int topicId, String key, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("topicId", String.valueOf(topicId));
        // key is put into the map as given; topicId and page are sent as decimal text, for example
        // topicId 3 and page 1 become "3" and "1".
        params.put("key", key);
        params.put("page", String.valueOf(page));
        if (!config.userId().get().equals("0")) {
            params.put("memberId", config.userId().get());
        }

        FeedJsonHandler handler = new FeedJsonHandler();
        sendPostRequest("http://api.example:7777/app/api/post/queryPostList.shtml", params, handler);

        return handler;
    }

    /**
     * 条件查询所有指定用户发送帖子
     *
     * @return handler
     */
    public FeedJsonHandler queryFeed(int topicId, String key, int page, String memberId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("topicId", String.valueOf(topicId));
        params.put("key", key);
        params.put("page", String.valueOf(page));
        // This overload sends the memberId argument instead of the stored user id and skips the
        // "0" check, so a memberId of "0" is sent as is.
        params.put("memberId", memberId);

        FeedJsonHandler handler = new FeedJsonHandler();
        sendPostRequest("http://api.example:7777/app/api/post/queryPostList.shtml", params, handler);

        return handler;
    }

    /**
     * 查询帖子评论
     *
     * @param feedId 帖子id
     * @param page   当前页码
     * @return handler
     */
    public FeedCommentJsonHandler queryComment(int feedId, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", String.valueOf(feedId));
        params.put("page", String.valueOf(page));
        // The comment list also carries memberId only for a stored user id other than "0".
        if (!config.userId().get().equals("0")) {
            params.put("memberId", config.userId().get());
        }

        FeedCommentJsonHandler handler = new FeedCommentJsonHandler();
        sendPostRequest("http://api.example:7777/app/api/post/queryCommentList.shtml", params, handler);

        return handler;
    }

    /**
     * 查询帖子点赞成员
     *
     * @param feedId 帖子id
     * @param page   当前页码
     * @return handler
     */
    public MemberJsonHandler queryLikeMember(int feedId, int page) {
        Map<String, String> params = new HashMap<String, String>();
        // The like-member query sends no user id at all, only postId and page.
        params.put("postId", String.valueOf(feedId));
        params.put("page", String.valueOf(page));

        MemberJsonHandler handler = new MemberJsonHandler();
        sendPostRequest("http://api.example:7777/app/api/post/queryLikeList.shtml", params, handler);

        return handler;
    }

    /**
     * 给帖子点赞
     *
     * @return handler
     */
    public SimpleJsonResponseHandler like(int feedId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", String.valueOf(feedId));
        // Liking always sends the stored user id, with no "0" check.
        params.put("memberId", config.userId().get());

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://api.example:7777/app/api/post/addLike.shtml", params, handler);

        return handler;
    }

    /**
     * 取消帖子点赞
     *
     * @return handler
     */
    public SimpleJsonResponseHandler cancelLike(int feedId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", String.valueOf(feedId));
        params.put("memberId", config.userId().get());

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://api.example:7777/app/api/post/addLike.shtml", params, handler);

        return handler;
    }

    /**
     * 评论/跟贴
     *
     * @param feedId    帖子id
     * @param commentId 目标评论id
     * @param content   评论内容
     * @param replierId 所回复的会员id
     * @return handler
     */
    public SimpleJsonResponseHandler submitComment(int feedId, int commentId, String content, String replierId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", String.valueOf(feedId));
        // A commentId of 0 means no target comment, so toCommentId is left out; any other value,
        // such as 42, is sent as "42".
        if (commentId != 0) {
            params.put("toCommentId", String.valueOf(commentId));
        }
        params.put("memberId", config.userId().get());
        params.put("content", content);
        // toMemberId is put as given, even when commentId is 0.
        params.put("toMemberId", replierId);

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://api.example:7777/app/api/post/addComment.shtml", params, handler);

        return handler;
    }

    /**
     * 给评论点赞
     *
     * @param commentId 评论id
     * @return handler
     */
    public SimpleJsonResponseHandler addCommentLike(int commentId) {
        Map<String, String> params = new HashMap<String, String>();
        // Uses the same URL as like but sends commentId instead of postId.
        params.put("commentId", String.valueOf(commentId));
        params.put("memberId", config.userId().get());

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://api.example:7777/app/api/post/addLike.shtml", params, handler);

        return handler;
    }

    /**
     * 发帖
     */
    public SimpleJsonResponseHandler postFeed(int topicId, String title, String content, int labelId, List<PhotoModel> photoList) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", config.userId().get());
        params.put("topicId", String.valueOf(topicId));
        params.put("title", title);
        params.put("content", content);
        // A labelId of 0 means no label and leaves labelIds out; otherwise the single id is sent
        // as text, so 7 becomes "7".
        if (labelId != 0) {
            params.put("labelIds", String.valueOf(labelId));
        }
        Map<String, Object> attachment = new HashMap<String, Object>();
        // Photos become file parts named by their index: a list of three gives image0, image1 and
        // image2, each a File built from getOriginalPath(). A null list sends the post with an
        // empty attachment map.
        if (photoList != null) {
            for (int i = 0; i < photoList.size(); i++) {
                attachment.put("image" + i, new File(photoList.get(i).getOriginalPath()));
            }
        }

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        // postWithAttachment is used instead of sendPostRequest so the image files travel with the
        // text fields.
        postWithAttachment("http://api.example:7777/app/api/post/addPost.shtml", params, attachment, handler);

        return handler;
    }

    /**
     * 某人的帖子列表
     */
    public FeedJsonHandler queryFeed(String otherId, int page) {
        Map<String, String> params = new HashMap<String, String>();
        // This query sends both the stored user id and otherId, the member whose posts are listed,
        // with no "0" check.
        params.put("memberId", config.userId().get());
        params.put("otherId", otherId);
        params.put("page", String.valueOf(page));

        FeedJsonHandler handler = new FeedJsonHandler();
        sendPostRequest("http://api.example:7777/app/api/post/queryOtherPost.shtml", params, handler);

        return handler;
    }
}
