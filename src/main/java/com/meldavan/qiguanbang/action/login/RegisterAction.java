/*
 * Declares the phone check and the registration operation; both report through a listener, and
 * register takes the isRead flag alongside the form fields.
 */
package com.meldavan.qiguanbang.action.login;

import com.meldavan.qiguanbang.action.base.BaseCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

public interface RegisterAction {
    // 检查手机号
    void checkPhone(String phone, BaseCallBackListener<SimpleJsonResponseHandler> listener);

    // 注册
    void register(String realName, String phone, String code, String password, boolean isRead, SimpleCallBackListener<MemberJsonHandler> listener);
}
