/*
 * Turns one comment item into a NewsComment by spreading flat keys over nested objects. memberId,
 * avatar and realname fill the author; toMemberId and toRealname fill the replier; topicId and
 * topicTitle fill the topic; the remaining keys set the comment itself. Every key is optional and
 * checked with hasKeyValue.
 */
package com.meldavan.qiguanbang.service.news.comment;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.news.NewsComment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻评论；键名同帖子评论，另有所带话题 topicId、topicTitle
 */
public class NewsCommentJsonHandler extends JsonResponseHandler<NewsComment> {
    private static final String AUTHOR_ID = "memberId";
    private static final String AUTHOR_AVATAR = "avatar";
    private static final String AUTHOR_REAL_NAME = "realname";
    private static final String REPLIER_ID = "toMemberId";
    private static final String REPLIER_REAL_NAME = "toRealname";
    private static final String CONTENT = "content";
    private static final String TIME = "time";
    private static final String IS_LIKE = "isLike";
    private static final String LIKE_COUNT = "likeCount";
    private static final String TOPIC_ID = "topicId";
    private static final String TOPIC_NAME = "topicTitle";

    @Override
    protected NewsComment parseItem(JSONObject object) throws JSONException {
        // Setters are called on getAuthor(), getReplier() and getTopic() right away, so a new
        // NewsComment must already hold non-null objects for all three.
        NewsComment comment = new NewsComment();

        if (hasKeyValue(object, JSON_KEY_ID)) {
            // Unlike member ids, the comment id is an int; getInt throws JSONException on a
            // non-numeric id such as "c1", failing the whole item.
            comment.setId(object.getInt(JSON_KEY_ID));
        }
        if (hasKeyValue(object, AUTHOR_ID)) {
            comment.getAuthor().setId(object.getString(AUTHOR_ID));
        }
        if (hasKeyValue(object, AUTHOR_AVATAR)) {
            comment.getAuthor().setAvatar(object.getString(AUTHOR_AVATAR));
        }
        if (hasKeyValue(object, AUTHOR_REAL_NAME)) {
            comment.getAuthor().setRealName(object.getString(AUTHOR_REAL_NAME));
        }
        if (hasKeyValue(object, REPLIER_ID)) {
            comment.getReplier().setId(object.getString(REPLIER_ID));
        }
        if (hasKeyValue(object, REPLIER_REAL_NAME)) {
            // The replier gets only an id and a name; no avatar key is read for it.
            comment.getReplier().setRealName(object.getString(REPLIER_REAL_NAME));
        }
        if (hasKeyValue(object, CONTENT)) {
            comment.setContent(object.getString(CONTENT));
        }
        if (hasKeyValue(object, TIME)) {
            comment.setTime(object.getLong(TIME));
        }
        if (hasKeyValue(object, IS_LIKE)) {
            // isLike is stored as the raw int the server sends; nothing here maps it to a boolean.
            comment.setIsLike(object.getInt(IS_LIKE));
        }
        if (hasKeyValue(object, LIKE_COUNT)) {
            comment.setLikeCount(object.getInt(LIKE_COUNT));
        }
        if (hasKeyValue(object, TOPIC_ID)) {
            comment.getTopic().setId(object.getInt(TOPIC_ID));
        }
        if (hasKeyValue(object, TOPIC_NAME)) {
            comment.getTopic().setName(object.getString(TOPIC_NAME));
        }

        return comment;
    }
}
