/*
 * Parses one JSON object into a Label, copying id as an int and name as a string, each only when
 * hasKeyValue accepts the key; a Label whose keys both fail the check is still returned with its
 * default values.
 */
package com.meldavan.qiguanbang.service.community;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.feed.Label;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedLabelJsonHandler extends JsonResponseHandler<Label> {
    private static final String JSON_KEY_NAME = "name";

    @Override
    protected Label parseItem(JSONObject object) throws JSONException {
        Label tag = new Label();

        if (hasKeyValue(object, "id")) {
            tag.setId(object.getInt("id"));
        }
        if (hasKeyValue(object, JSON_KEY_NAME)) {
            tag.setName(object.getString(JSON_KEY_NAME));
        }

        return tag;
    }
}
