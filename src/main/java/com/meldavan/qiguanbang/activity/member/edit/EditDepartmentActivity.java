/*
 * Lets the member edit their department on a one-field screen and save it to the server. initView
 * applies the length cap, and initData shows the department stored in config plus a hint built
 * from the same cap. The save click sends the current text through updateDepartment. On success,
 * config is updated, the value goes back to the caller under the "department" extra with
 * RESULT_OK, and the activity finishes.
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
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 更改会员部门
 */
@EActivity(R.layout.activity_edit_nickname)
public class EditDepartmentActivity extends MerchantActivity {
    /**
     * Extra key used for the saved department text in the result intent.
     */
    public static final String TAG = "department";

    @ViewById(R.id.content_et)
    protected CleanableEditText contentEt;
    @ViewById(R.id.desc_tv)
    protected TextView descTv;

    private MemberActionImpl memberAction;
    /**
     * Single source for both the filter limit and the number shown in the description.
     */
    public static final int DEPARTMENT_MAX_LENGTH = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberAction = new MemberActionImpl(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Input past 100 characters is cut off by the filter, which bounds what onSaveText can
        // send.
        contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DEPARTMENT_MAX_LENGTH)});
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.my_info_activity_department_key);
        contentEt.setText(config.department().get());
        // Cursor goes to the end of any prefilled department; skipped when the field is empty.
        if (!TextUtils.isEmpty(contentEt.getText())) {
            contentEt.setSelection(contentEt.getText().length());
        }
        // Each full-width question mark in the hint string is replaced by the limit, e.g. "？"
        // becomes "100".
        String desc = getString(R.string.edit_text_length_hint).replace("？", String.valueOf(DEPARTMENT_MAX_LENGTH));
        descTv.setText(desc);
    }

    @Click(R.id.save_tv)
    protected void onSaveText() {
        final String department = contentEt.getText().toString();

        // Only the success path is handled here; until it fires, config and the result stay as
        // they were.
        memberAction.updateDepartment(department, new LoginCallBackListener<MemberJsonHandler>() {
            @Override
            public void onSuccess(MemberJsonHandler handler) {
                // Stores the accepted value locally before returning it, so config and the
                // returned extra agree.
                config.edit().department().put(department).apply();
                makeToast(R.string.update_member_info_succeed_hint);
                Intent intent = getIntent();
                intent.putExtra(TAG, department);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
