/*
 * Posts registration data and the pre-registration checks for phone and real name through the
 * inherited sendPostRequest, returning each handler to the caller. Registration uses
 * MemberJsonHandler for a member reply; the two checks use SimpleJsonResponseHandler. None of the
 * three methods reads config, so they work without a login.
 */
package com.meldavan.qiguanbang.service.login;

import android.content.Context;

import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;
import com.meldavan.qiguanbang.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

public class MerchantRegisterServiceImpl extends MerchantServiceImpl {

    /**
     * The two constructors differ only in whether a Config_ is handed to the base class.
     */
    public MerchantRegisterServiceImpl(Context context, Config_ config) {
        super(context, config);
    }
    public MerchantRegisterServiceImpl(Context context) {
        super(context);
    }

    public MemberJsonHandler register(
            String realName,String phone,String code,String password) {
        MemberJsonHandler handler = new MemberJsonHandler();
        Map<String, String> params = new HashMap<>();
        // The server key is "realname", all lower case, the same key checkRealName uses.
        params.put("realname", realName);
        params.put("phone", phone);
        params.put("password", password);
        params.put("code",code);
        sendPostRequest("http://service.example:7777/trk_syb/api/member/register.shtml",params,handler);
        return handler;
    }

    public SimpleJsonResponseHandler checkPhone(String phone) {
        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        sendPostRequest("http://service.example:7777/trk_syb/api/member/checkPhone.shtml", params, handler);
        // Logs whatever getResponse holds as soon as the request call returns.
        LogHelper.d(handler.getResponse());
        return handler;
    }

    public SimpleJsonResponseHandler checkRealName(String name) {
        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        Map<String, String> params = new HashMap<>();
        params.put("realname", name);
        sendPostRequest("http://service.example:7777/trk_syb/api/member/checkRealname.shtml", params, handler);
        return handler;
    }
}
