/*
 * Runs account operations in two stages: input checks on the calling thread, then one service call
 * in an AsyncTask whose result reaches the listener on the UI thread. A failed check shows a toast
 * for the first bad field only and returns without starting a task or calling the listener. login,
 * resetPassword and logout finish through BaseAction's postExecute. updatePassword, which is not
 * in LoginAction, takes a LoginCallBackListener and finishes through postExecuteWithQtoken.
 */
package com.meldavan.qiguanbang.action.login;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.login.LoginServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

public class LoginActionImpl extends BaseAction implements LoginAction {

    private LoginServiceImpl loginService;

    public LoginActionImpl(Context context) {
        super(context);
        loginService = new LoginServiceImpl(context);
    }

    //登录
    @Override
    public void login(final String phone, final String password, final SimpleCallBackListener<MemberJsonHandler> listener) {
        // TextUtils.isEmpty is true for both null and "", so either one skips the network call; a
        // phone made only of spaces passes this check.
        if (TextUtils.isEmpty(phone)) {
            makeToast(R.string.submit_phone_null_hint);
        } else if (TextUtils.isEmpty(password)) {
            makeToast(R.string.register_password_null_hint);
        } else {
            // A new AsyncTask is built on every call because an AsyncTask instance can be executed
            // only once.
            new AsyncTask<Void, Void, MemberJsonHandler>() {
                @Override
                protected MemberJsonHandler doInBackground(Void... params) {
                    return loginService.login(phone, password);
                }

                @Override
                protected void onPostExecute(MemberJsonHandler handler) {
                    super.onPostExecute(handler);
                    postExecute(listener, handler);
                }
            }.execute();
        }
    }

    // 重置密码
    @Override
    public void resetPassword(final String phone, final String code, final String password, final SimpleCallBackListener<SimpleJsonResponseHandler> listener) {
        // Checks run in the order phone, code, password, so when both phone and code are empty
        // only the phone hint is shown.
        if (TextUtils.isEmpty(phone)) {
            makeToast(R.string.submit_phone_null_hint);
        } else if (TextUtils.isEmpty(code)) {
            makeToast(R.string.register_verification_null_hint);
        } else if (TextUtils.isEmpty(password)) {
            makeToast(R.string.register_password_null_hint);
        } else {
            new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
                @Override
                protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                    return loginService.resetPassword(phone, code, password);
                }

                @Override
                protected void onPostExecute(SimpleJsonResponseHandler handler) {
                    super.onPostExecute(handler);
                    postExecute(listener, handler);
                }
            }.execute();
        }
    }

    // logout
    @Override
    public void logout(final SimpleCallBackListener<SimpleJsonResponseHandler> listener) {
        // Logout has no input to check, so the task starts at once.
        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... params) {
                return loginService.logout();
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecute(listener, handler);
            }
        }.execute();
    }

    public void updatePassword(final String oldPassword, final String newPassword, final String confirmPassword, final LoginCallBackListener<JsonResponseHandler> listener) {
        // Both password arguments must be non-null, since trim is called on them directly. Because
        // of the trim, a blank old password such as "   " counts as empty.
        if (TextUtils.isEmpty(oldPassword.trim())) {
            makeToast(R.string.update_password_activity_original_password_empty_hint);
        } else if (TextUtils.isEmpty(newPassword.trim())) {
            makeToast(R.string.update_password_activity_new_password_empty_hint);
        } else if (newPassword.length() < 6) {
            makeToast(R.string.update_password_activity_password_length_error_hint);
        } else if (!confirmPassword.equals(newPassword)) {
            makeToast(R.string.update_password_activity_password_not_equals_confirm_hint);
        } else {
            new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
                @Override
                protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                    return loginService.updatePassword(oldPassword, newPassword);
                }

                @Override
                protected void onPostExecute(SimpleJsonResponseHandler handler) {
                    super.onPostExecute(handler);
                    // The result is routed through postExecuteWithQtoken, the variant this class
                    // uses with LoginCallBackListener.
                    postExecuteWithQtoken(listener, handler);
                }
            }.execute();
        }
    }
}
