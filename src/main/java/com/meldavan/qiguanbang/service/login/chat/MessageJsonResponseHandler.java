/*
 * Turns one JSON message object into a Message. Scalar keys are copied only when hasKeyValue
 * accepts them. The nested creator and receiver objects go to a MemberJsonHandler, so each becomes
 * a full Member.
 */
package com.meldavan.qiguanbang.service.login.chat;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.chat.Message;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信；creator、receiver 是会员对象
 */
public class MessageJsonResponseHandler extends JsonResponseHandler<Message> {
    private static final String JSON_KEY_CONVERSATION_ID = "conversationId";
    private static final String JSON_KEY_CREATOR = "creator";
    private static final String JSON_KEY_RECEIVER = "receiver";
    private static final String JSON_KEY_CONTENT = "content";
    private static final String JSON_KEY_TIME = "time";

    /**
     * One member parser serves both nested members; only its parseItem is called, and that builds
     * a new Member each time.
     */
    private MemberJsonHandler memberHandler = new MemberJsonHandler();

    @Override
    protected Message parseItem(JSONObject object) throws JSONException {
        Message message = new Message();
        if (hasKeyValue(object, JSON_KEY_ID)) {
            message.setId(object.getString(JSON_KEY_ID));
        }
        if (hasKeyValue(object, JSON_KEY_CONVERSATION_ID)) {
            message.setConversationId(object.getString(JSON_KEY_CONVERSATION_ID));
        }
        if (hasKeyValue(object, JSON_KEY_CREATOR)) {
            // getJSONObject throws JSONException when creator is not an object, so a malformed
            // creator fails the whole message, not just this field.
            message.setCreator(memberHandler.parseItem(object.getJSONObject(JSON_KEY_CREATOR)));
        }
        if (hasKeyValue(object, JSON_KEY_RECEIVER)) {
            message.setReceiver(memberHandler.parseItem(object.getJSONObject(JSON_KEY_RECEIVER)));
        }
        if (hasKeyValue(object, JSON_KEY_CONTENT)) {
            message.setContent(object.getString(JSON_KEY_CONTENT));
        }
        if (hasKeyValue(object, JSON_KEY_TIME)) {
            // getLong also accepts a numeric string such as "1500" and throws on other text.
            message.setTime(object.getLong(JSON_KEY_TIME));
        }
        return message;
    }
}
