/*
 * Base for the app's services: each constructor sets a MerchantRemoteServiceCall as the remote
 * call and keeps the context and a Config_. The one-argument constructor builds its own Config_,
 * and the other takes one from the caller, as ServiceFactory does. postWithAttachment sends a
 * multipart request, reads the whole response into a string, and closes the stream before the
 * string is used. The public overload then hands that string to a JsonResponseHandler.
 */
package com.meldavan.qiguanbang.service;

import android.content.Context;

import com.selvovex.android.lang.IOs;
import com.selvovex.android.rpc.SelvovexServiceImpl;
import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.util.LogHelper;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;

public class MerchantServiceImpl<T extends Serializable> extends SelvovexServiceImpl {

    protected Context context;

    protected Config_ config;

    public MerchantServiceImpl(Context context) {
        this.context = context;
        config = new Config_(context);
        setRemoteServiceCall(new MerchantRemoteServiceCall());
    }

    public MerchantServiceImpl(Context context, Config_ config) {
        this.context = context;
        this.config = config;
        setRemoteServiceCall(new MerchantRemoteServiceCall());
    }

    public void postWithAttachment(String url, Map<String, String> parameterMap, Map<String, Object> attachment, JsonResponseHandler responseHandler) {
        try {
            String response = postWithAttachment(url, parameterMap, attachment);
            // A JSONException from parse is printed and swallowed, so the handler keeps whatever
            // state parse reached; other exceptions propagate.
            responseHandler.parse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected String postWithAttachment(String url, Map<String, String> parameterMap, Map<String, Object> attachment) {
        InputStream inputStream = remoteServiceCall.postWithAttachment(url, parameterMap, attachment);
        try {
            String response = handleHttpResponse(inputStream);
            LogHelper.d("MerchantServiceImpl response:" + response);
            return response;
        } finally {
            // The stream is closed once the whole response has been read into the string, or the read failed.
            IOs.closeQuietly(inputStream);
        }
    }


}
