/*
 * Lets the member edit their company name on a one-field screen and save it to the server.
 * onCreate builds the member action, initView caps the input length, and initData fills the field
 * from the stored config value and shows a length hint. A save click sends the text. Only when the
 * server call succeeds is config updated, the new value returned under the "company" extra with
 * RESULT_OK, and the screen closed.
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
 * 更改会员企业
 */
@EActivity(R.layout.activity_edit_nickname)
public class EditCompanyActivity extends MerchantActivity {
    /**
     * Extra key under which the saved company text is returned in the result intent; callers
     * should read it through this constant.
     */
    public static final String TAG = "company";

    @ViewById(R.id.content_et)
    protected CleanableEditText contentEt;
    @ViewById(R.id.desc_tv)
    protected TextView descTv;

    private MemberActionImpl memberAction;
    /**
     * Used by both the input filter and the hint text, so changing it moves the cap and the
     * displayed limit together.
     */
    public static final int COMPANY_MAX_LENGTH = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberAction = new MemberActionImpl(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // LengthFilter truncates typed or pasted text beyond 100 characters, so the save click
        // never sends more than that.
        contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COMPANY_MAX_LENGTH)});
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.my_info_activity_company_key);
        contentEt.setText(config.company().get());
        // Puts the cursor after the prefilled text; runs only when there is text to move past.
        if (!TextUtils.isEmpty(contentEt.getText())) {
            contentEt.setSelection(contentEt.getText().length());
        }
        // The full-width question mark in the hint resource is a placeholder; with a limit of 100
        // every such mark becomes "100".
        String desc = getString(R.string.edit_text_length_hint).replace("？", String.valueOf(COMPANY_MAX_LENGTH));
        descTv.setText(desc);
    }

    @Click(R.id.save_tv)
    protected void onSaveText() {
        final String company = contentEt.getText().toString();

        // Only onSuccess is overridden here, so config and the result intent change only after the
        // server accepts the value.
        memberAction.updateCompany(company, new LoginCallBackListener<MemberJsonHandler>() {
            @Override
            public void onSuccess(MemberJsonHandler handler) {
                // Config is written before finishing, so a caller reading config on return already
                // sees the new company.
                config.edit().company().put(company).apply();
                makeToast(R.string.update_member_info_succeed_hint);
                Intent intent = getIntent();
                intent.putExtra(TAG, company);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
