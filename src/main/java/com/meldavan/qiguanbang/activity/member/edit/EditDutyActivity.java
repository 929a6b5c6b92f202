/*
 * Lets the member edit their duty (job title) on a one-field screen; the text is sent through
 * updateJob and stored locally under duty. onCreate creates the action, initView applies the
 * length cap, and initData loads the stored duty and the limit hint. Once the server reports
 * success, config is updated, the value is returned under the "duty" extra with RESULT_OK, and the
 * screen closes.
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
 * 更改会员职务
 */
@EActivity(R.layout.activity_edit_nickname)
public class EditDutyActivity extends MerchantActivity {
    /**
     * Result-intent extra key for the new duty text.
     */
    public static final String TAG = "duty";

    @ViewById(R.id.content_et)
    protected CleanableEditText contentEt;
    @ViewById(R.id.desc_tv)
    protected TextView descTv;

    private MemberActionImpl memberAction;
    /**
     * Shared by the filter and the hint, keeping the enforced and displayed limits equal.
     */
    public static final int DUTY_MAX_LENGTH = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberAction = new MemberActionImpl(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The filter drops characters beyond 100, so the saved duty is at most that long.
        contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DUTY_MAX_LENGTH)});
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.my_info_activity_duty_key);
        contentEt.setText(config.duty().get());
        // Places the cursor after the loaded duty; nothing to do when it is empty.
        if (!TextUtils.isEmpty(contentEt.getText())) {
            contentEt.setSelection(contentEt.getText().length());
        }
        // The hint resource's full-width question mark is swapped for the limit, giving e.g. "100"
        // in its place.
        String desc = getString(R.string.edit_text_length_hint).replace("？", String.valueOf(DUTY_MAX_LENGTH));
        descTv.setText(desc);
    }

    @Click(R.id.save_tv)
    protected void onSaveText() {
        final String duty = contentEt.getText().toString();

        // The server call is named updateJob, while locally the value is kept under duty; both
        // refer to the same field.
        memberAction.updateJob(duty, new LoginCallBackListener<MemberJsonHandler>() {
            @Override
            public void onSuccess(MemberJsonHandler handler) {
                // Config is changed only here, after the server accepted the value.
                config.edit().duty().put(duty).apply();
                makeToast(R.string.update_member_info_succeed_hint);
                Intent intent = getIntent();
                intent.putExtra(TAG, duty);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
