/*
 * Turns one JSON object from an industry list reply into an Industry, taking id and name from
 * their category keys.
 */
package com.meldavan.qiguanbang.service.filter;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.Industry;

import org.json.JSONException;
import org.json.JSONObject;

public class IndustryFilterJsonResponseHandler extends JsonResponseHandler<Industry>{
    private static final String JSON_KEY_ID = "category_id";
    private static final String JSON_KEY_NAME = "category_name";

    /**
     * Each key is read only when hasKeyValue reports it, so a missing key leaves that field at its
     * default; attention always starts false.
     */
    @Override
    protected Industry parseItem(JSONObject json) throws JSONException {
        Industry industry = new Industry();
        if (hasKeyValue(json, JSON_KEY_ID)) {
            industry.setId(json.getInt(JSON_KEY_ID));
        }
        if (hasKeyValue(json, JSON_KEY_NAME)) {
            industry.setName(json.getString(JSON_KEY_NAME));
        }
        industry.setAttention(false);
        return industry;
    }
}
