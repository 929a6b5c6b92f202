/*
 * Converts one JSON object of a community message list into a CommunityMsg, filling both the
 * message's own fields and the nested creator returned by getCreator(). Every key is optional:
 * each value is copied only when hasKeyValue accepts that key, and the order of the checks does
 * not matter because no field depends on another.
 */
package com.meldavan.qiguanbang.service.community;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.community.CommunityMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityMsgJsonHandler extends JsonResponseHandler<CommunityMsg> {
    private static final String KEY_CREATOR_ID = "fromMemberId";
    private static final String KEY_CREATOR_AVATAR = "fromAvatar";
    private static final String KEY_CREATOR_REAL_NAME = "fromRealname";
    private static final String KEY_CONTENT = "fromContent";
    private static final String KEY_COMMENT_ID = "fromCommentId";
    private static final String KEY_TIME = "time";
    private static final String KEY_TYPE = "type";
    private static final String KEY_QUOTE_FEED_ID = "postId";
    private static final String KEY_QUOTE_CONTENT = "toContent";

    @Override
    protected CommunityMsg parseItem(JSONObject object) throws JSONException {
        CommunityMsg communityMsg = new CommunityMsg();
        if (hasKeyValue(object, KEY_TYPE)) {
            communityMsg.setType(object.getInt(KEY_TYPE));
        }
        // The from-prefixed keys describe the member who sent the message and are written into the
        // creator object in place, so getCreator() must return a non-null object on a new
        // CommunityMsg.
        if (hasKeyValue(object, KEY_CREATOR_ID)) {
            communityMsg.getCreator().setId(object.getString(KEY_CREATOR_ID));
        }
        if (hasKeyValue(object, KEY_CREATOR_AVATAR)) {
            communityMsg.getCreator().setAvatar(object.getString(KEY_CREATOR_AVATAR));
        }
        if (hasKeyValue(object, KEY_CREATOR_REAL_NAME)) {
            communityMsg.getCreator().setRealName(object.getString(KEY_CREATOR_REAL_NAME));
        }
        if (hasKeyValue(object, KEY_CONTENT)) {
            communityMsg.setContent(object.getString(KEY_CONTENT));
        }
        if (hasKeyValue(object, KEY_COMMENT_ID)) {
            communityMsg.setCommentId(object.getInt(KEY_COMMENT_ID));
        }
        // postId and toContent describe the post and the text the message refers to; postId is
        // read as an int.
        if (hasKeyValue(object, KEY_QUOTE_FEED_ID)) {
            communityMsg.setQuoteFeedId(object.getInt(KEY_QUOTE_FEED_ID));
        }
        if (hasKeyValue(object, KEY_QUOTE_CONTENT)) {
            communityMsg.setQuoteContent(object.getString(KEY_QUOTE_CONTENT));
        }
        if (hasKeyValue(object, KEY_TIME)) {
            communityMsg.setTime(object.getLong(KEY_TIME));
        }
        return communityMsg;
    }
}
