/*
 * Asks the server to send a verification code: the phone and the integer flag, as its decimal
 * string, are posted through sendPostRequest, and the handler carrying the reply goes back to the
 * caller.
 */
package com.meldavan.qiguanbang.service.login;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class CodeServiceImpl extends MerchantServiceImpl {
    public CodeServiceImpl(Context context) {
        super(context);
    }

    public SimpleJsonResponseHandler getCode(String phone,int flag) {

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("flag",String.valueOf(flag));
        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://service.example:7777/trk_syb/api/member/sendCode.shtml", params, handler);
        return handler;
    }
}
