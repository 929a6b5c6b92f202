/*
 * Declares member profile update operations as an interface. Each method returns nothing and
 * reports its outcome through a LoginCallBackListener typed to the rpc library's
 * JsonResponseHandler. Most methods take one new field value. updatePassword and
 * updateMerchantInfo take several values, and updateAttentionPermission takes only the listener.
 */
package com.meldavan.qiguanbang.action.member;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;

/**
 * 更新用户信息相关的 Action
 */
public interface UpdateMemberInfoAction {


    /**
     * 获取普通用户可进行的行业关注的次数
     */
    public void getAttentionPermission(String id, LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

    /**
     * 更新行业关注的次数
     */
    public void updateAttentionPermission(LoginCallBackListener<JsonResponseHandler> loginCallBackListener);


    /**
     * Takes the new password twice along with the old one; how the two copies are compared is up
     * to the implementing class.
     */
    public void updatePassword(String oldPassword, String newPassword, String reNewPassword,
                               LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

    /**
     * Takes the same fields as MemberActionImpl.updateMemberInfo plus identity.
     */
    public void updateMerchantInfo(String realName, String address, String company,
                                   String identity, String industry, LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

    public void updateRealName(String realName, LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

    public void updateNickname(String nickName, LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

    public void updateAttentionIndustry(String attentionIndustry, LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

    public void updateCompany(String company, LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

    public void updateDepartment(String department, LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

    /**
     * Named updateDuty here, while MemberActionImpl names its matching method updateJob.
     */
    public void updateDuty(String duty, LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

    public void updateMail(String mail, LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

    public void updateAddress(String address, LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

    public void updateGender(String gender, LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

    /**
     * The only value parameter is companyCode.
     */
    public void updateMemberIdentity(String companyCode,LoginCallBackListener<JsonResponseHandler> loginCallBackListener);

}
