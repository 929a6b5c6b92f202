/*
 * Maps one JSON object of a post list or post detail reply onto a Feed, including the nested
 * author from getAuthor() and the image list. Every key is optional; a value is copied only when
 * hasKeyValue accepts its key, so the same parser serves both list items and the detail query,
 * which may carry different subsets of fields.
 */
package com.meldavan.qiguanbang.service.community;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.feed.Feed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedJsonHandler extends JsonResponseHandler<Feed> {
    private static final String JSON_KEY_AUTHOR_ID = "memberId";
    private static final String JSON_KEY_AUTHOR_AVATAR = "avatar";
    private static final String JSON_KEY_AUTHOR_REAL_NAME = "realname";
    private static final String JSON_KEY_IMG_COUNT = "imageCount";
    private static final String JSON_KEY_COMMENT_COUNT = "commentCount";
    private static final String JSON_KEY_LIKE_COUNT = "likeCount";
    private static final String JSON_KEY_TOPIC_ID = "topicId";
    private static final String JSON_KEY_TOPIC_NAME = "topicTitle";
    private static final String JSON_KEY_TIME = "time";
    private static final String JSON_KEY_IS_LIKE = "isLike";
    private static final String JSON_KEY_CONTENT = "content";
    private static final String JSON_KEY_IMG_LIST = "images";
    private static final String JSON_KEY_TITLE = "title";
    private static final String JSON_KEY_TAG = "tag";

    @Override
    protected Feed parseItem(JSONObject object) throws JSONException {
        Feed feed = new Feed();

        if (hasKeyValue(object, "id")) {
            feed.setId(object.getInt("id"));
        }
        // memberId, avatar and realname describe the post's author and are written into the Feed's
        // author object in place.
        if (hasKeyValue(object, JSON_KEY_AUTHOR_ID)) {
            feed.getAuthor().setId(object.getString(JSON_KEY_AUTHOR_ID));
        }
        if (hasKeyValue(object, JSON_KEY_AUTHOR_AVATAR)) {
            feed.getAuthor().setAvatar(object.getString(JSON_KEY_AUTHOR_AVATAR));
        }
        if (hasKeyValue(object, JSON_KEY_AUTHOR_REAL_NAME)) {
            feed.getAuthor().setRealName(object.getString(JSON_KEY_AUTHOR_REAL_NAME));
        }
        if (hasKeyValue(object, JSON_KEY_TITLE)) {
            feed.setTitle(object.getString(JSON_KEY_TITLE));
        }
        if (hasKeyValue(object, JSON_KEY_CONTENT)) {
            feed.setContent(object.getString(JSON_KEY_CONTENT));
        }
        // images must be a JSON array; getJSONArray throws JSONException for a value of another
        // type, which stops the parse of this item, and otherwise the array is converted by
        // getImgList.
        if (hasKeyValue(object, JSON_KEY_IMG_LIST)) {
            JSONArray jsonArray = object.getJSONArray(JSON_KEY_IMG_LIST);
            feed.setImgList(getImgList(jsonArray));
        }
        // imageCount is stored separately from the parsed image list, so the two values are
        // independent of each other.
        if (hasKeyValue(object, JSON_KEY_IMG_COUNT)) {
            feed.setImgCount(object.getInt(JSON_KEY_IMG_COUNT));
        }
        if (hasKeyValue(object, JSON_KEY_TOPIC_ID)) {
            feed.setTopicId(object.getInt(JSON_KEY_TOPIC_ID));
        }
        if (hasKeyValue(object, JSON_KEY_TOPIC_NAME)) {
            feed.setTopicName(object.getString(JSON_KEY_TOPIC_NAME));
        }
        if (hasKeyValue(object, JSON_KEY_COMMENT_COUNT)) {
            feed.setCommentCount(object.getInt(JSON_KEY_COMMENT_COUNT));
        }
        if (hasKeyValue(object, JSON_KEY_LIKE_COUNT)) {
            feed.setLikeCount(object.getInt(JSON_KEY_LIKE_COUNT));
        }
        // isLike, time and tag are read as int, long and int respectively.
        if (hasKeyValue(object, JSON_KEY_IS_LIKE)) {
            feed.setIsLike(object.getInt(JSON_KEY_IS_LIKE));
        }
        if (hasKeyValue(object, JSON_KEY_TIME)) {
            feed.setTime(object.getLong(JSON_KEY_TIME));
        }
        if (hasKeyValue(object, JSON_KEY_TAG)) {
            feed.setTag(object.getInt(JSON_KEY_TAG));
        }

        return feed;
    }
}
