/*
 * Lets the member edit their real name on the shared one-field layout and save it to the server.
 * onCreate builds the actions, initView caps input at 5 characters, and initData loads the stored
 * name and sets a fixed description. Only after updateRealName succeeds does the screen show a
 * toast, store the name in config, return it under the "realName" extra with RESULT_OK, and close.
 */
package com.meldavan.qiguanbang.activity.member.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.TextView;

import com.selvovex.android.widget.edittext.CleanableEditText;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.member.MemberActionImpl;
import com.meldavan.qiguanbang.action.member.UpdateMemberInfoAction;
import com.meldavan.qiguanbang.action.member.UpdateMemberInfoActionImpl;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 更改真实姓名
 */
@EActivity(R.layout.activity_edit_nickname)
public class EditRealNameActivity extends MerchantActivity {
    /**
     * Extra key under which the saved real name is returned to the caller.
     */
    public static final String TAG = "realName";

    @ViewById(R.id.content_et)
    protected CleanableEditText contentEt;
    @ViewById(R.id.desc_tv)
    protected TextView descTv;

    protected UpdateMemberInfoAction updateAction;
    /**
     * This action performs the update in onSaveText.
     */
    private MemberActionImpl memberAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateAction = new UpdateMemberInfoActionImpl(this);
        memberAction = new MemberActionImpl(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The cap of 5 is hard-coded here and matches the upper bound in the description set in
        // initData; change both together.
        contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.edit_real_name_activity_title);
        contentEt.setText(config.memberRealName().get());
        // Cursor goes after the loaded name; skipped when no name is stored.
        if (!TextUtils.isEmpty(contentEt.getText())) {
            contentEt.setSelection(contentEt.getText().length());
        }
        // A literal rather than the length-hint resource used by the sibling editors, so the
        // placeholder substitution does not apply here.
        descTv.setText("长度为2-5个汉字");
    }

    @Click(R.id.save_tv)
    protected void onSaveText() {
        final String realName = contentEt.getText().toString();

        // Only onSuccess is overridden, so nothing local changes unless the server accepts the
        // name.
        memberAction.updateRealName(realName, new LoginCallBackListener<MemberJsonHandler>() {
            @Override
            public void onSuccess(MemberJsonHandler handler) {
                makeToast(R.string.update_member_info_succeed_hint);
                // Config is updated before finish, so the caller sees the new name both in config
                // and in the returned extra.
                config.edit().memberRealName().put(realName).apply();
                Intent intent = getIntent();
                intent.putExtra(TAG, realName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
