/*
 * Validates member profile edits on the calling thread and, when they pass, sends each one to
 * UpdateMemberInfoServiceImpl in a new AsyncTask. Every public method follows the same path. First
 * come any checks, which show a toast and stop. Then an AsyncTask's doInBackground calls the
 * matching service method, and its onPostExecute hands the returned JsonResponseHandler and the
 * caller's LoginCallBackListener to postExecuteWithQtoken from BaseAction. The only shared state
 * is the service built in the constructor. A failed check returns without starting a task or
 * touching the listener.
 */
package com.meldavan.qiguanbang.action.member;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.service.login.UpdateMemberInfoServiceImpl;
import com.meldavan.qiguanbang.util.ToastHelper;
import com.meldavan.qiguanbang.util.VerifyHelper;

/**
 * 编辑会员信息
 * <p/>
 * 公司职位
 */
public class UpdateMemberInfoActionImpl extends BaseAction implements UpdateMemberInfoAction {

    /**
     * Single service instance used by every request this action starts; each AsyncTask calls it
     * from its background thread.
     */
    private UpdateMemberInfoServiceImpl updateMemberInfoService;

    /**
     * config is the field inherited from BaseAction, read here only after super(context) has
     * returned, and handed to the service together with the context.
     */
    public UpdateMemberInfoActionImpl(Context context) {
        super(context);
        updateMemberInfoService = new UpdateMemberInfoServiceImpl(context, config);
    }

    /**
     * No local check: the industry string is sent as given, so null or empty values reach the
     * service call.
     */
    @Override
    public void updateAttentionIndustry(final String industry, final LoginCallBackListener<JsonResponseHandler> listener) {
        // doInBackground runs the blocking service call off the main thread, while onPostExecute
        // runs on the main thread, where the listener is reached. By the AsyncTask rules,
        // execute() is called from the main thread.
        new AsyncTask<Void, Void, JsonResponseHandler>() {

            @Override
            protected JsonResponseHandler doInBackground(Void... params) {
                return updateMemberInfoService.updateAttentionIndustry(industry);
            }

            @Override
            protected void onPostExecute(JsonResponseHandler handler) {
                super.onPostExecute(handler);
                // The handler is passed on without inspection; deciding what it means for the
                // listener is left to postExecuteWithQtoken.
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    @Override
    public void updateNickname(final String nickname, final LoginCallBackListener<JsonResponseHandler> listener) {
        // Checks stop at the first failure. A nickname that is blank after trimming, such as "
        // ", shows the empty hint. nickname must not be null, because trim() is called before
        // TextUtils.isEmpty.
        if (TextUtils.isEmpty(nickname.trim())) {
            makeToast(R.string.edit_nickname_activity_nickname_null_hint);
        } else if (!VerifyHelper.isNicknameValid(nickname)) {
            ToastHelper.show(R.string.register_activity_real_name_format_error_hint);
        } else {
            new AsyncTask<Void, Void, JsonResponseHandler>() {
                @Override
                protected JsonResponseHandler doInBackground(Void... params) {
                    // The untrimmed nickname is sent, so leading or trailing spaces that passed
                    // both checks reach the service.
                    return updateMemberInfoService.updateNickname(nickname);
                }

                @Override
                protected void onPostExecute(JsonResponseHandler handler) {
                    super.onPostExecute(handler);
                    postExecuteWithQtoken(listener, handler);
                }
            }.execute();
        }
    }

    @Override
    public void updateRealName(final String realName, final LoginCallBackListener<JsonResponseHandler> listener) {
        // VerifyHelper.judgeRealName alone decides; there is no separate empty check, so its
        // result for null or empty input decides whether a request is made.
        if (!VerifyHelper.judgeRealName(realName)) {
            makeToast(R.string.submit_real_name_format_error_hint);
        } else {
            new AsyncTask<Void, Void, JsonResponseHandler>() {
                @Override
                protected JsonResponseHandler doInBackground(Void... params) {
                    return updateMemberInfoService.updateRealName(realName);
                }

                @Override
                protected void onPostExecute(JsonResponseHandler handler) {
                    super.onPostExecute(handler);
                    postExecuteWithQtoken(listener, handler);
                }
            }.execute();
        }
    }

    /**
     * No format check is made here: the mail string goes to the service exactly as the caller
     * supplied it.
     */
    @Override
    public void updateMail(final String mail, final LoginCallBackListener<JsonResponseHandler> listener) {
        new AsyncTask<Void, Void, JsonResponseHandler>() {
            @Override
            protected JsonResponseHandler doInBackground(Void... params) {
                return updateMemberInfoService.updateMail(mail);
            }

            @Override
            protected void onPostExecute(JsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    /**
     * Same unchecked pattern as updateMail, with the gender value passed straight through.
     */
    @Override
    public void updateGender(final String gender, final LoginCallBackListener<JsonResponseHandler> listener) {
        new AsyncTask<Void, Void, JsonResponseHandler>() {
            @Override
            protected JsonResponseHandler doInBackground(Void... params) {
                return updateMemberInfoService.updateGender(gender);
            }

            @Override
            protected void onPostExecute(JsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    /**
     * Address is likewise sent without any local check.
     */
    @Override
    public void updateAddress(final String address, final LoginCallBackListener<JsonResponseHandler> listener) {
        new AsyncTask<Void, Void, JsonResponseHandler>() {
            @Override
            protected JsonResponseHandler doInBackground(Void... params) {
                return updateMemberInfoService.updateAddress(address);
            }

            @Override
            protected void onPostExecute(JsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    @Override
    public void updateCompany(final String company, final LoginCallBackListener<JsonResponseHandler> listener) {
        // TextUtils.isEmpty rejects null and "" but not whitespace, so a company of "  " passes
        // and is sent. Unlike the nickname check, nothing is trimmed here.
        if (TextUtils.isEmpty(company)) {
            makeToast("公司名称不能为空");
        } else {
            new AsyncTask<Void, Void, JsonResponseHandler>() {
                @Override
                protected JsonResponseHandler doInBackground(Void... params) {
                    return updateMemberInfoService.updateCompany(company);
                }

                @Override
                protected void onPostExecute(JsonResponseHandler handler) {
                    super.onPostExecute(handler);
                    postExecuteWithQtoken(listener, handler);
                }
            }.execute();
        }
    }

    @Override
    public void updateDepartment(final String department, final LoginCallBackListener<JsonResponseHandler> listener) {
        // Same rule as updateCompany: null or "" shows the department hint, and whitespace-only
        // values are sent.
        if (TextUtils.isEmpty(department)) {
            makeToast("部门不能为空");
        } else {
            new AsyncTask<Void, Void, JsonResponseHandler>() {
                @Override
                protected JsonResponseHandler doInBackground(Void... params) {
                    return updateMemberInfoService.updateDepartment(department);
                }

                @Override
                protected void onPostExecute(JsonResponseHandler handler) {
                    super.onPostExecute(handler);
                    postExecuteWithQtoken(listener, handler);
                }
            }.execute();
        }
    }

    /**
     * confirmPassword is only compared locally and never sent; it is not used inside the anonymous
     * task, so it need not be final like the others.
     */
    @Override
    public void updatePassword(final String oldPassword, final String newPassword, String confirmPassword, final LoginCallBackListener<JsonResponseHandler> listener) {
        // Checks run in this order and stop at the first failure, each with its own hint.
        // oldPassword and newPassword must be non-null because trim() is called on them.
        if (TextUtils.isEmpty(oldPassword.trim())) {
            makeToast(R.string.update_password_activity_original_password_empty_hint);
        } else if (TextUtils.isEmpty(newPassword.trim())) {
            makeToast(R.string.update_password_activity_new_password_empty_hint);
        } else if (newPassword.length() < 6) {
            makeToast(R.string.update_password_activity_password_length_error_hint);
        } else if (!confirmPassword.equals(newPassword)) {
            makeToast(R.string.update_password_activity_password_not_equals_confirm_hint);
        } else {
            new AsyncTask<Void, Void, JsonResponseHandler>() {
                @Override
                protected JsonResponseHandler doInBackground(Void... params) {
                    // Only the old and new passwords go to the service.
                    return updateMemberInfoService.updatePassword(oldPassword, newPassword);
                }

                @Override
                protected void onPostExecute(JsonResponseHandler handler) {
                    super.onPostExecute(handler);
                    postExecuteWithQtoken(listener, handler);
                }
            }.execute();
        }
    }

    /**
     * identity is sent unchecked, as in updateMail.
     */
    @Override
    public void updateMemberIdentity(final String identity, final LoginCallBackListener<JsonResponseHandler> listener) {
        new AsyncTask<Void, Void, JsonResponseHandler>() {
            @Override
            protected JsonResponseHandler doInBackground(Void... params) {
                return updateMemberInfoService.updateMemberIdentity(identity);
            }

            @Override
            protected void onPostExecute(JsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    /**
     * No value comes from the caller; only the listener is used, and the reply takes the same
     * postExecuteWithQtoken path.
     */
    @Override
    public void updateAttentionPermission(final LoginCallBackListener<JsonResponseHandler> listener) {
        new AsyncTask<Void, Void, JsonResponseHandler>() {
            @Override
            protected JsonResponseHandler doInBackground(Void... params) {
                return updateMemberInfoService.updateAttentionPermission();
            }

            @Override
            protected void onPostExecute(JsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    /**
     * Fetches rather than updates: the id is passed to getAttentionPermission unchecked, and the
     * reply reaches the listener like every other call here.
     */
    @Override
    public void getAttentionPermission(final String id, final LoginCallBackListener<JsonResponseHandler> listener) {
        new AsyncTask<Void, Void, JsonResponseHandler>() {
            @Override
            protected JsonResponseHandler doInBackground(Void... params) {
                return updateMemberInfoService.getAttentionPermission(id);
            }

            @Override
            protected void onPostExecute(JsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }

    /**
     * Same empty rule as updateCompany: null or "" shows the duty hint, and whitespace-only text
     * passes.
     */
    @Override
    public void updateDuty(final String duty, final LoginCallBackListener<JsonResponseHandler> listener) {
        if (TextUtils.isEmpty(duty)) {
            makeToast("职位不能为空");
        } else {
            new AsyncTask<Void, Void, JsonResponseHandler>() {
                @Override
                protected JsonResponseHandler doInBackground(Void... params) {
                    return updateMemberInfoService.updateDuty(duty);
                }

                @Override
                protected void onPostExecute(JsonResponseHandler handler) {
                    super.onPostExecute(handler);
                    postExecuteWithQtoken(listener, handler);
                }
            }.execute();
        }
    }

    /**
     * Submits five fields in one request. Each is checked in order, and the first failure shows
     * its hint and skips the request.
     */
    @Override
    public void updateMerchantInfo(final String realName, final String address, final String company, final String identity, final String industry, final LoginCallBackListener<JsonResponseHandler> listener) {
        // realName must be 2 to 5 characters inclusive by String.length(). A two-character name
        // passes, and a six-character one shows the format hint. This is a length rule only,
        // separate from the VerifyHelper.judgeRealName check used by updateRealName.
        if (TextUtils.isEmpty(realName) || realName.length() < 2 || realName.length() > 5) {
            makeToast(R.string.submit_real_name_format_error_hint);
        } else if (TextUtils.isEmpty(address)) {
            makeToast(R.string.edit_merchant_info_activity_address_hint);
        } else if (TextUtils.isEmpty(company)) {
            makeToast(R.string.edit_merchant_info_activity_company_null_hint);
        } else if (TextUtils.isEmpty(identity)) {
            makeToast(R.string.edit_merchant_info_activity_attention_identity_null_hint);
        } else if (TextUtils.isEmpty(industry)) {
            makeToast(R.string.edit_merchant_info_activity_attention_industry_null_hint);
        } else {
            new AsyncTask<Void, Void, JsonResponseHandler>() {
                @Override
                protected JsonResponseHandler doInBackground(Void... params) {
                    // All five values are sent as given, without trimming.
                    return updateMemberInfoService.updateMerchantInfo(realName, address, company, identity, industry);
                }

                @Override
                protected void onPostExecute(JsonResponseHandler handler) {
                    super.onPostExecute(handler);
                    postExecuteWithQtoken(listener, handler);
                }
            }.execute();
        }
    }
}
