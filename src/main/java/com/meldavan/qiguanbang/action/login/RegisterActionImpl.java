/*
 * Validates registration input on the calling thread, showing one toast for the first failing
 * check, and only then runs the service in an AsyncTask. checkPhone needs a phone that passes
 * VerifyHelper.judgePhoneNumber. register checks real name, phone, code, password length and
 * isRead, in that order. Results reach the listener on the UI thread: checkPhone goes through
 * BaseAction's postExecute, and register uses its own success/failure branch.
 */
package com.meldavan.qiguanbang.action.login;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.BaseCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.login.MerchantRegisterServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;
import com.meldavan.qiguanbang.util.ToastHelper;
import com.meldavan.qiguanbang.util.VerifyHelper;

public class RegisterActionImpl extends BaseAction implements RegisterAction {

    /**
     * Package-private; the constructor builds it with the inherited config, so it is ready before
     * any method runs.
     */
    MerchantRegisterServiceImpl registerService;

    public RegisterActionImpl(Context context) {
        super(context);
        registerService = new MerchantRegisterServiceImpl(context, config);
    }

    @Override
    public void checkPhone(final String phone, final BaseCallBackListener<SimpleJsonResponseHandler> listener) {
        if (!VerifyHelper.judgePhoneNumber(phone)) {
            makeToast(R.string.submit_phone_format_error_hint);
        } else {
            new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
                @Override
                protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                    return registerService.checkPhone(phone);
                }

                @Override
                protected void onPostExecute(SimpleJsonResponseHandler handler) {
                    postExecute(listener, handler);
                }
            }.execute();
        }
    }

    @Override
    public void register(final String realName, final String phone, final String code, final String password, final boolean isRead, final SimpleCallBackListener<MemberJsonHandler> listener) {
        if (!VerifyHelper.judgeRealName(realName)) {
            // The real-name message goes through ToastHelper.show, while every later check uses
            // makeToast.
            ToastHelper.show(R.string.register_activity_real_name_format_error_hint);
        } else if (TextUtils.isEmpty(phone.trim())) {
            makeToast(R.string.submit_phone_null_hint);
        } else if (!VerifyHelper.judgePhoneNumber(phone)) {
            makeToast(R.string.submit_phone_format_error_hint);
        } else if (TextUtils.isEmpty(code.trim())) {
            makeToast(R.string.register_verification_null_hint);
        } else if (TextUtils.isEmpty(password.trim())) {
            makeToast(R.string.register_password_null_hint);
        } else if (password.length() < 6) {
            makeToast(R.string.register_password_length_error_hint);
        } else if (!isRead) {
            makeToast(R.string.register_sheet_not_selected_hint);
        } else {
            new AsyncTask<Void, Void, MemberJsonHandler>() {
                @Override
                protected MemberJsonHandler doInBackground(Void... params) {
                    MemberJsonHandler handler;
                    try {
                        handler = registerService.register(realName, phone, code, password);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler = new MemberJsonHandler();
                    }
                    return handler;
                }

                @Override
                protected void onPostExecute(MemberJsonHandler handler) {
                    // When the listener is null, the result is dropped without any callback.
                    if (handler != null && listener != null) {
                        if (handler.isSuccess()) {
                            listener.onSuccess(handler);
                        } else {
                            listener.onFailure(handler.getCode(), handler.getMessage());
                        }
                    }
                }
            }.execute();
        }
    }
}
