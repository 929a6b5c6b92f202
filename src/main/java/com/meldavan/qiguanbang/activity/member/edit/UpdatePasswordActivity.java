/*
 * Lets the member change their login password. The submit click reads the old, new and
 * confirmation fields and passes all three unchanged to loginAction.updatePassword. Only when that
 * call reports success does the screen show a toast, return RESULT_OK with its launching intent,
 * and close. No password is written to config here.
 */
package com.meldavan.qiguanbang.activity.member.edit;

import android.content.Intent;
import android.os.Bundle;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.selvovex.android.widget.edittext.CleanableEditText;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.login.LoginActionImpl;
import com.meldavan.qiguanbang.action.member.UpdateMemberInfoAction;
import com.meldavan.qiguanbang.action.member.UpdateMemberInfoActionImpl;
import com.meldavan.qiguanbang.common.MerchantActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 更新密码
 */
@EActivity(R.layout.activity_update_password)
public class UpdatePasswordActivity extends MerchantActivity {

    @ViewById(R.id.old_password_et)
    protected CleanableEditText oldPasswordEt;
    @ViewById(R.id.new_password_et)
    protected CleanableEditText newPasswordEt;
    @ViewById(R.id.confirm_password_et)
    protected CleanableEditText confirmPasswordEt;

    protected UpdateMemberInfoAction updateAction;
    /**
     * These three hold the text read on the most recent submit click and are overwritten on each
     * click.
     */
    protected String oldPassword;
    protected String newPassword;
    protected String confirmPassword;
    /**
     * Created in onCreate; this is the action that performs the password change on submit.
     */
    private LoginActionImpl loginAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateAction = new UpdateMemberInfoActionImpl(this);
        loginAction = new LoginActionImpl(this);
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.update_password_activity_title);
    }

    /**
     * 提交更新密码
     */
    @Click(R.id.submit_btn)
    protected void onSubmitBtnClick() {
        oldPassword = oldPasswordEt.getText().toString();
        newPassword = newPasswordEt.getText().toString();
        confirmPassword = confirmPasswordEt.getText().toString();

        // Only onSuccess is overridden; otherwise the screen stays open with the entered text
        // intact.
        loginAction.updatePassword(oldPassword, newPassword, confirmPassword, new LoginCallBackListener<JsonResponseHandler>() {
            @Override
            public void onSuccess(JsonResponseHandler handler) {
                makeToast(R.string.update_password_activity_update_succeed_hint);
                Intent intent = getIntent();
                // The result carries no extra; the caller only learns that the change succeeded.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
