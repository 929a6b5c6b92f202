/*
 * Posts member account actions (login, password reset, password change and logout), each through
 * the inherited sendPostRequest, with a fresh handler returned to the caller. The requests
 * identify the member in three ways: login and reset by phone, password change by the stored user
 * id, and logout by the stored qtoken.
 */
package com.meldavan.qiguanbang.service.login;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.Urls;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

import java.util.HashMap;
import java.util.Map;

public class LoginServiceImpl extends MerchantServiceImpl {
    public LoginServiceImpl(Context context) {
        super(context);
    }

    public MemberJsonHandler login(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        // Login uses MemberJsonHandler so the reply can be read as member data rather than a plain
        // status.
        MemberJsonHandler handler = new MemberJsonHandler();
        sendPostRequest("http://service.example:7777/trk_syb/api/member/login.shtml", params, handler);
        return handler;
    }


    /**
     * Phone and code are sent with the new password; nothing is read from config.
     */
    public SimpleJsonResponseHandler resetPassword(String phone,String code,String newPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code",code);
        params.put("newPassword",newPassword);
        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://service.example:7777/trk_syb/api/member/resetPassword.shtml", params, handler);
        return handler;
    }

    public SimpleJsonResponseHandler updatePassword(String oldPassword,String newPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("id", config.userId().get());
        params.put("oldPassword",oldPassword);
        params.put("newPassword",newPassword);
        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://service.example:7777/trk_syb/api/member/updatePassword.shtml", params, handler);
        return handler;
    }

    public SimpleJsonResponseHandler logout() {
        Map<String, String> params = new HashMap<String, String>();
        // Only the stored qtoken identifies the session being closed; the URL comes from Urls
        // rather than a literal.
        params.put("qtoken", config.qToken().get());
        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getLogoutUrl(), params, handler);
        return handler;
    }

}
