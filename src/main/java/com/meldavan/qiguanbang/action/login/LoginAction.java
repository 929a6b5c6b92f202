/*
 * Declares the login, password-reset and logout operations; none returns a value, and each reports
 * its outcome later through the listener it is given.
 */
package com.meldavan.qiguanbang.action.login;

import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

public interface LoginAction {
    // 登录
    void login(String phone, String password, SimpleCallBackListener<MemberJsonHandler> listener);

    // 忘记密码
    void resetPassword(String phone, String code, String password, SimpleCallBackListener<SimpleJsonResponseHandler> listener);

    // 注销
    void logout(SimpleCallBackListener<SimpleJsonResponseHandler> listener);
}
