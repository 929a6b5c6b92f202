/*
 * Sends single-field and bulk edits of the logged-in member's profile to the server. Every method
 * puts the stored qtoken from config next to its own fields, posts the map with the inherited
 * sendPostRequest to a URL taken from Urls, and returns a new SimpleJsonResponseHandler. Most
 * methods declare that handler as the raw JsonResponseHandler type. None of these methods writes
 * to config, so the locally stored profile is unchanged by them; the caller reads success or
 * failure from the returned handler.
 */
package com.meldavan.qiguanbang.service.login;

import android.content.Context;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.entity.ResponseBean;
import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.Urls;

import java.util.HashMap;
import java.util.Map;

public class UpdateMemberInfoServiceImpl extends MerchantServiceImpl {
    public UpdateMemberInfoServiceImpl(Context context, Config_ config) {
        super(context, config);
    }

    /**
     * Gender is sent as the caller's string; nothing here limits it to particular values.
     */
    public JsonResponseHandler updateGender(String gender) {
        Map<String, String> params = new HashMap<>();
        params.put("gender", gender);
        params.put("qtoken", config.qToken().get());
        JsonResponseHandler<ResponseBean> handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdateMemberGenderUrl(), params, handler);
        return handler;
    }

    /**
     * String values are put exactly as passed, and HashMap accepts null, so what a null value
     * becomes in the request depends on sendPostRequest.
     */
    public JsonResponseHandler updateNickname(String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("qtoken", config.qToken().get());
        JsonResponseHandler<ResponseBean> handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdateMemberNicknameUrl(), params, handler);
        return handler;
    }

    public JsonResponseHandler updateAddress(String address) {
        Map<String, String> params = new HashMap<>();
        params.put("address", address);
        params.put("qtoken", config.qToken().get());
        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdateAddressUrl(), params, handler);
        return handler;
    }

    /**
     * Only updateCompany declares the concrete SimpleJsonResponseHandler as its return type; the
     * other methods return JsonResponseHandler.
     */
    public SimpleJsonResponseHandler updateCompany(String company) {
        Map<String, String> params = new HashMap<>();
        params.put("company", company);
        params.put("qtoken", config.qToken().get());
        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdateCompanyUrl(), params, handler);
        return handler;
    }

    public JsonResponseHandler updateDepartment(String department) {

        Map<String, String> params = new HashMap<>();
        params.put("department", department);
        params.put("qtoken", config.qToken().get());
        JsonResponseHandler<ResponseBean> handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdateDepartmentUrl(), params, handler);
        return handler;
    }

    public JsonResponseHandler updateDuty(String duty) {
        Map<String, String> params = new HashMap<>();
        // The server field for duty is "job", matching Member.getJob, which
        // SaveMemberInfoServiceImpl stores as duty.
        params.put("job", duty);
        params.put("qtoken", config.qToken().get());
        JsonResponseHandler<ResponseBean> handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdateDutyUrl(), params, handler);
        return handler;
    }

    public JsonResponseHandler updateMemberIdentity(String identity) {
        Map<String, String> params = new HashMap<>();
        // Identity is sent under the key "type", the same key updateMerchantInfo uses.
        params.put("type", identity);
        params.put("qtoken", config.qToken().get());
        JsonResponseHandler<ResponseBean> handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdateMemberIdentityUrl(), params, handler);
        return handler;
    }

    public JsonResponseHandler updateAttentionIndustry(String industry) {
        Map<String, String> params = new HashMap<>();
        // Industries go as one string under "attentionField"; any joining of several values is
        // left to the caller.
        params.put("attentionField", industry);
        params.put("qtoken", config.qToken().get());
        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdateAttentionFieldUrl(), params, handler);
        return handler;
    }

    /**
     * Sends real name, address, company, identity and attention industries in one request, using
     * the same keys as the single-field methods.
     */
    public JsonResponseHandler updateMerchantInfo(String realName, String address,
                                  String company,
                                  String identity,String attentionIndustries) {
        Map<String, String> params = new HashMap<>();
        params.put("realname", realName);
        params.put("address", address);
        params.put("company", company);
        params.put("type", identity);
        params.put("attentionField", attentionIndustries);
        params.put("qtoken", config.qToken().get());
        JsonResponseHandler<ResponseBean> handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdateMerchantInfoUrl(), params, handler);
        return handler;
    }

    /**
     * Unlike LoginServiceImpl.updatePassword, which sends the stored user id to a literal URL,
     * this version identifies the member by qtoken and uses a Urls endpoint.
     */
    public JsonResponseHandler updatePassword(String oldPassword,String newPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        params.put("qtoken", config.qToken().get());
        JsonResponseHandler<ResponseBean> handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdatePasswordUrl(), params, handler);
        return handler;
    }

    /**
     * Carries only the qtoken, with no value for the permission itself.
     */
    public JsonResponseHandler updateAttentionPermission() {
        Map<String, String> params = new HashMap<>();
        params.put("qtoken", config.qToken().get());
        JsonResponseHandler<ResponseBean> handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdateAttentionPermissionUrl(), params, handler);
        return handler;
    }

    /**
     * Unlike the update methods, this one sends a caller-supplied id besides the qtoken.
     */
    public JsonResponseHandler getAttentionPermission(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("qtoken", config.qToken().get());
        params.put("id",id);
        JsonResponseHandler<ResponseBean> handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getAttentionPermissionUrl(), params, handler);
        return handler;
    }

    /**
     * Uses the same "realname" key as registration and updateMerchantInfo.
     */
    public JsonResponseHandler updateRealName(String realName) {
        Map<String, String> params = new HashMap<>();
        params.put("qtoken", config.qToken().get());
        params.put("realname", realName);
        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdateMemberRealNameUrl(), params, handler);
        return handler;
    }

    public JsonResponseHandler updateMail(String mail) {
        Map<String, String> params = new HashMap<>();
        params.put("qtoken", config.qToken().get());
        // Mail is sent under the key "email", not "mail".
        params.put("email", mail);
        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest(Urls.getUpdateMemberMailUrl(), params, handler);
        return handler;
    }
}
