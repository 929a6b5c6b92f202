/*
 * Response handler whose parseItem returns null for every JSON object, for calls such as the
 * read-count report where only success matters.
 */
package com.meldavan.qiguanbang.service;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleJsonResponseHandler extends JsonResponseHandler<ResponseBean> {
    @Override
    protected ResponseBean parseItem(JSONObject jo) throws JSONException {
        return null;
    }
}
