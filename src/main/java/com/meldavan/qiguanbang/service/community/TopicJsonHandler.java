/*
 * Builds a Topic from one JSON object of a topic reply, copying id, title, image URL, description,
 * attention flag and background color, each only when hasKeyValue accepts the key. The color is
 * converted to an int at parse time, so callers get a ready color value.
 */
package com.meldavan.qiguanbang.service.community;

import android.graphics.Color;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.Topic;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicJsonHandler extends JsonResponseHandler<Topic> {
    private static final String JSON_KEY_NAME = "title";
    private static final String JSON_KEY_COVER = "imageUrl";
    private static final String JSON_KEY_OUTLINE = "description";
    private static final String JSON_KEY_IS_ATTENTION = "isAttention";
    private static final String JSON_KEY_BG_COLOR = "backcolor";

    @Override
    protected Topic parseItem(JSONObject object) throws JSONException {
        Topic topic = new Topic();

        if (hasKeyValue(object, "id")) {
            topic.setId(object.getInt("id"));
        }
        if (hasKeyValue(object, JSON_KEY_NAME)) {
            topic.setName(object.getString(JSON_KEY_NAME));
        }
        if (hasKeyValue(object, JSON_KEY_COVER)) {
            topic.setCover(object.getString(JSON_KEY_COVER));
        }
        if (hasKeyValue(object, JSON_KEY_OUTLINE)) {
            topic.setOutline(object.getString(JSON_KEY_OUTLINE));
        }
        // isAttention is kept as an int, not a boolean.
        if (hasKeyValue(object, JSON_KEY_IS_ATTENTION)) {
            topic.setIsAttention(object.getInt(JSON_KEY_IS_ATTENTION));
        }
        // Color.parseColor turns a string like "#FF8800" into an ARGB int and throws
        // IllegalArgumentException on a string it cannot parse, which is not a JSONException.
        if (hasKeyValue(object, JSON_KEY_BG_COLOR)) {
            topic.setBgColor(Color.parseColor(object.getString(JSON_KEY_BG_COLOR)));
        }

        return topic;
    }
}
