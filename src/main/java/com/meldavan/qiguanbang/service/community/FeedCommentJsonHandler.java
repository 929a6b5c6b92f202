/*
 * Builds one FeedComment from a JSON object of a comment list, copying ids, content, time and like
 * state, and filling the nested author and replier objects. Each key is optional and is read only
 * when hasKeyValue accepts it, so a reply and a top-level comment go through the same code,
 * differing only in whether the toMemberId and toRealname keys are present.
 */
package com.meldavan.qiguanbang.service.community;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.feed.FeedComment;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedCommentJsonHandler extends JsonResponseHandler<FeedComment> {
    private static final String FEED_ID = "postId";
    private static final String AUTHOR_ID = "memberId";
    private static final String AUTHOR_AVATAR = "avatar";
    private static final String AUTHOR_REAL_NAME = "realname";
    private static final String REPLIER_ID = "toMemberId";
    private static final String REPLIER_REAL_NAME = "toRealname";
    private static final String CONTENT = "content";
    private static final String TIME = "time";

    private static final String IS_LIKE = "isLike";
    private static final String LIKE_COUNT = "likeCount";


    @Override
    protected FeedComment parseItem(JSONObject object) throws JSONException {
        FeedComment feedComment = new FeedComment();

        if (hasKeyValue(object, "id")) {
            feedComment.setId(object.getInt("id"));
        }
        if (hasKeyValue(object, FEED_ID)) {
            feedComment.setFeedId(object.getInt(FEED_ID));
        }
        // memberId, avatar and realname belong to the comment's writer and are set on getAuthor()
        // in place.
        if (hasKeyValue(object, AUTHOR_ID)) {
            feedComment.getAuthor().setId(object.getString(AUTHOR_ID));
        }
        if (hasKeyValue(object, AUTHOR_AVATAR)) {
            feedComment.getAuthor().setAvatar(object.getString(AUTHOR_AVATAR));
        }
        if (hasKeyValue(object, AUTHOR_REAL_NAME)) {
            feedComment.getAuthor().setRealName(object.getString(AUTHOR_REAL_NAME));
        }
        // The to-prefixed keys name the member being replied to; only the id and real name are
        // read for that member, not an avatar.
        if (hasKeyValue(object, REPLIER_ID)) {
            feedComment.getReplier().setId(object.getString(REPLIER_ID));
        }
        if (hasKeyValue(object, REPLIER_REAL_NAME)) {
            feedComment.getReplier().setRealName(object.getString(REPLIER_REAL_NAME));
        }
        if (hasKeyValue(object, CONTENT)) {
            feedComment.setContent(object.getString(CONTENT));
        }
        if (hasKeyValue(object, TIME)) {
            feedComment.setTime(object.getLong(TIME));
        }
        // isLike is stored as an int, not a boolean.
        if (hasKeyValue(object, IS_LIKE)) {
            feedComment.setIsLike(object.getInt(IS_LIKE));
        }
        if (hasKeyValue(object, LIKE_COUNT)) {
            feedComment.setLikeCount(object.getInt(LIKE_COUNT));
        }

        return feedComment;
    }
}
