/*
 * Turns one conversation JSON object into a Conversation holding its id, its opening message and
 * the list of later messages. Nested message objects are handed to a held
 * MessageJsonResponseHandler's parseItem, so message parsing rules live in one place. Each key is
 * read only when hasKeyValue accepts it; otherwise that field is left as the new Conversation has
 * it.
 */
package com.meldavan.qiguanbang.service.login.chat;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.chat.Conversation;
import com.meldavan.qiguanbang.entity.chat.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对话：mainMsg 是开头的私信，messageList 是其后的回复
 */
public class ConversationJsonResponseHandler extends JsonResponseHandler<Conversation> {
    private static final String JSON_KEY_MAIN_MSG = "mainMsg";
    private static final String JSON_KEY_MESSAGE_LIST = "messageList";

    /**
     * One instance serves every nested message of every conversation this handler parses.
     */
    private MessageJsonResponseHandler messageHandler = new MessageJsonResponseHandler();

    @Override
    protected Conversation parseItem(JSONObject object) throws JSONException {
        Conversation conversation = new Conversation();
        // JSON_KEY_ID is inherited from the base handler, not declared here.
        if (hasKeyValue(object, JSON_KEY_ID)) {
            conversation.setId(object.getString(JSON_KEY_ID));
        }
        if (hasKeyValue(object, JSON_KEY_MAIN_MSG)) {
            conversation.setMainMsg(messageHandler.parseItem(object.getJSONObject(JSON_KEY_MAIN_MSG)));
        }
        if (hasKeyValue(object, JSON_KEY_MESSAGE_LIST)) {
            JSONArray array = object.getJSONArray(JSON_KEY_MESSAGE_LIST);
            List<Message> messageList = new ArrayList<Message>();
            // The array order is kept, so messageList follows the server's order; an empty array
            // gives an empty list rather than null.
            for (int i = 0; i < array.length(); i++) {
                messageList.add(messageHandler.parseItem(array.getJSONObject(i)));
            }
            conversation.setMessageList(messageList);
        }
        return conversation;
    }
}
