/*
 * Loads and edits the logged-in member's profile through MemberServiceImpl. Each request runs in
 * an AsyncTask, and its result comes back on the main thread. getMember and updateInfo call the
 * service directly. The single-field and combined update methods take the user returned by
 * MemberHelper.getLoginedUser, set the new values and pass the whole Member to the private
 * sendRequest, which sends it with a null head image. Input checks run before any task starts. A
 * failed check shows a toast, or in getMember writes a log line, and returns without calling the
 * listener.
 */
package com.meldavan.qiguanbang.action.member;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.activity.member.MemberInfoActivity_;
import com.meldavan.qiguanbang.common.MemberHelper;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;
import com.meldavan.qiguanbang.service.member.MemberServiceImpl;
import com.meldavan.qiguanbang.util.LogHelper;
import com.meldavan.qiguanbang.util.VerifyHelper;

import java.io.File;

/**
 * 用户基本信息相关 Action 实现类
 */
public class MemberActionImpl extends BaseAction {

    // 用户 service
    private MemberServiceImpl memberService;

    /**
     * 构造函数
     *
     * @param context
     */
    public MemberActionImpl(Context context) {
        super(context);
        // Built once per action instance and shared by every task this object creates.
        memberService = new MemberServiceImpl(context);
    }

    /**
     * 获取用户基本信息
     */
    public void getMember(final String memberId, final SimpleCallBackListener<MemberJsonHandler> callBackListener) {

        // An empty or null id is only logged; no task starts and callBackListener is never
        // invoked.
        if (TextUtils.isEmpty(memberId)) {
            LogHelper.d("用户id为空");
            return;
        }

        new AsyncTask<Void, Void, MemberJsonHandler>() {
            @Override
            protected MemberJsonHandler doInBackground(Void... voids) {
                return memberService.getMember(memberId);
            }

            @Override
            protected void onPostExecute(MemberJsonHandler memberJsonHandler) {
                super.onPostExecute(memberJsonHandler);
                // Profile reads use postExecute with a SimpleCallBackListener, while updates go
                // through postExecuteWithQtoken.
                postExecute(callBackListener, memberJsonHandler);
            }
        }.execute();
    }

    /**
     * 进入个人信息的 Activity
     */
    public void openMemberInfoActivity(String memberId) {
        // Starts the activity through MemberInfoActivity_'s intent builder from this action's
        // context; memberId is passed on without a check.
        MemberInfoActivity_.intent(context).memberId(memberId).start();
    }

    /**
     * 更新用户信息
     */
    public void updateInfo(final Member member,
                           final File headImage,
                           final LoginCallBackListener<MemberJsonHandler> loginCallBackListener) {

        new AsyncTask<Void, Void, MemberJsonHandler>() {
            @Override
            protected MemberJsonHandler doInBackground(Void... voids) {
                // Unlike sendRequest, this path passes the caller's headImage to the service along
                // with the member.
                return memberService.updateInfo(member, headImage);
            }

            @Override
            protected void onPostExecute(MemberJsonHandler memberJsonHandler) {
                super.onPostExecute(memberJsonHandler);
                postExecuteWithQtoken(loginCallBackListener, memberJsonHandler);
            }
        }.execute();
    }

    /**
     * 统一发送更新用户信息消息
     */
    private void sendRequest(final Member member,
                             final LoginCallBackListener<MemberJsonHandler> loginCallBackListener) {
        new AsyncTask<Void, Void, MemberJsonHandler>() {
            @Override
            protected MemberJsonHandler doInBackground(Void... voids) {
                // The image argument is null here, so every field update below uses the same
                // service method as updateInfo but without a file.
                File headImage = null;
                return memberService.updateInfo(member, headImage);
            }

            @Override
            protected void onPostExecute(MemberJsonHandler memberJsonHandler) {
                super.onPostExecute(memberJsonHandler);
                postExecuteWithQtoken(loginCallBackListener, memberJsonHandler);
            }
        }.execute();
    }

    /**
     * 更新真实姓名
     */
    public void updateRealName(String realName, final LoginCallBackListener<MemberJsonHandler> loginCallBackListener) {

        // 1,验证姓名
        if (!VerifyHelper.judgeRealName(realName)) {
            // A name rejected by judgeRealName stops here with a toast, before the logged-in user
            // is read.
            makeToast(R.string.submit_real_name_format_error_hint);
            return;
        }

        // 2,发请求
        Member goalMember = MemberHelper.getLoginedUser(context);
        // The whole Member is sent, so the request carries every other field as returned by
        // getLoginedUser, and only realName is changed.
        goalMember.setRealName(realName);
        sendRequest(goalMember, loginCallBackListener);

    }

    /**
     * 更新邮箱
     */
    public void updateMail(String mail, final LoginCallBackListener<MemberJsonHandler> loginCallBackListener) {
        // The mail value is sent as given, with no format check, unlike the real name.
        Member goalMember = MemberHelper.getLoginedUser(context);
        goalMember.setMail(mail);
        sendRequest(goalMember, loginCallBackListener);
    }

    /**
     * 更新性别
     */
    public void updateGender(String gender, final LoginCallBackListener<MemberJsonHandler> loginCallBackListener) {
        Member goalMember = MemberHelper.getLoginedUser(context);
        goalMember.setGender(gender);
        sendRequest(goalMember, loginCallBackListener);
    }

    /**
     * 更新居住地址
     */
    public void updateAddress(String address, final LoginCallBackListener<MemberJsonHandler> loginCallBackListener) {
        Member goalMember = MemberHelper.getLoginedUser(context);
        goalMember.setAddress(address);
        sendRequest(goalMember, loginCallBackListener);
    }

    /**
     * 更新公司
     */
    public void updateCompany(String company, final LoginCallBackListener<MemberJsonHandler> loginCallBackListener) {
        // Company, department and job only reject empty or null text; any non-empty value is sent.
        if (TextUtils.isEmpty(company)) {
            makeToast("公司名称不能为空");
        } else {
            Member goalMember = MemberHelper.getLoginedUser(context);
            goalMember.setCompany(company);
            sendRequest(goalMember, loginCallBackListener);
        }
    }

    /**
     * 更新部门
     */
    public void updateDepartment(String department, final LoginCallBackListener<MemberJsonHandler> loginCallBackListener) {
        if (TextUtils.isEmpty(department)) {
            makeToast("部门不能为空");
        } else {
            Member goalMember = MemberHelper.getLoginedUser(context);
            goalMember.setDepartment(department);
            sendRequest(goalMember, loginCallBackListener);
        }
    }

    /**
     * 更新职位
     */
    public void updateJob(String duty, final LoginCallBackListener<MemberJsonHandler> loginCallBackListener) {
        if (TextUtils.isEmpty(duty)) {
            makeToast("职位不能为空");
        } else {
            Member goalMember = MemberHelper.getLoginedUser(context);
            // The duty parameter is stored through setJob.
            goalMember.setJob(duty);
            sendRequest(goalMember, loginCallBackListener);
        }
    }

    /**
     * 更新用户公共的 Attention 权限
     */
    public void updateAttentionPermission(int attentionPermission,
                                          final LoginCallBackListener<MemberJsonHandler> loginCallBackListener) {
        Member goalMember = MemberHelper.getLoginedUser(context);
        // The int is set on the member as passed; no range check is made here.
        goalMember.setAttentionPermission(attentionPermission);
        sendRequest(goalMember, loginCallBackListener);
    }

    /**
     * 更新关注的行业
     */
    public void updateAttentionIndustry(String attentionIndustries,
                                        final LoginCallBackListener<MemberJsonHandler> loginCallBackListener) {
        Member goalMember = MemberHelper.getLoginedUser(context);
        goalMember.setAttentionIndustries(attentionIndustries);
        sendRequest(goalMember, loginCallBackListener);
    }

    /**
     * 更新用户所有信息
     */
    public void updateMemberInfo(String realName, String address, String company, String industry,
                                 final LoginCallBackListener<MemberJsonHandler> loginCallBackListener) {
        // 1,判断参数正确性
        if (!VerifyHelper.judgeRealName(realName)) {
            // Checks run in the order name, address, company, industry. Only the first failure is
            // shown, and nothing is sent unless all four pass. Example: a valid name with an empty
            // address and an empty company shows only the address hint.
            makeToast(R.string.submit_real_name_format_error_hint);
        } else if (TextUtils.isEmpty(address)) {
            makeToast(R.string.edit_merchant_info_activity_address_hint);
        } else if (TextUtils.isEmpty(company)) {
            makeToast(R.string.edit_merchant_info_activity_company_null_hint);
        } else if (TextUtils.isEmpty(industry)) {
            makeToast(R.string.edit_merchant_info_activity_attention_industry_null_hint);
        } else {
            // 2,发送请求
            Member goalMember = MemberHelper.getLoginedUser(context);
            goalMember.setRealName(realName);
            goalMember.setAddress(address);
            // All four values are set on one Member and sent in a single request.
            goalMember.setAttentionIndustries(industry);
            goalMember.setCompany(company);
            sendRequest(goalMember, loginCallBackListener);
        }
    }

}
