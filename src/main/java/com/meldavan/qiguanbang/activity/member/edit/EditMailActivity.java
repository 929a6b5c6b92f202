/*
 * Lets the member edit their email with an autocomplete field and save it to the server. initView
 * hides the description line, and initData loads the stored mail without popping suggestions. On a
 * successful update the mail is written to config, RESULT_OK is set and the screen closes. Unlike
 * the sibling editors, the result intent carries no extra with the new value, so callers must read
 * it from config.
 */
package com.meldavan.qiguanbang.activity.member.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.member.MemberActionImpl;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;
import com.meldavan.qiguanbang.wdigets.autocomplete.EmailAutoCompleteTextView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 更改电子邮箱
 */
@EActivity(R.layout.activity_edit_mail)
public class EditMailActivity extends MerchantActivity {
    @ViewById(R.id.mail_auto_tv)
    protected EmailAutoCompleteTextView mailTv;
    @ViewById(R.id.desc_tv)
    protected TextView descTv;

    private MemberActionImpl memberAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberAction = new MemberActionImpl(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // INVISIBLE keeps the description's space in the layout while showing nothing, since this
        // editor has no length hint.
        descTv.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.edit_mail_activity_title);
        mailTv.setThreshold(100);   //设置初始文本时不弹出联想列表
        mailTv.setText(config.memberMail().get());
        // Restored after setText so suggestions appear from the first typed character; the
        // threshold of 100 only blocks them while the stored text is being set, so these three
        // calls must stay in this order.
        mailTv.setThreshold(1);
        // Moves the cursor to the end of a loaded address; skipped when none is stored.
        if (!TextUtils.isEmpty(mailTv.getText())) {
            mailTv.setSelection(mailTv.getText().length());
        }
    }

    @Click(R.id.save_tv)
    protected void onSaveText() {
        final String mail = mailTv.getText().toString();

        // Only onSuccess is overridden, so config is written only once the server accepts the
        // address.
        memberAction.updateMail(mail, new LoginCallBackListener<MemberJsonHandler>() {
            @Override
            public void onSuccess(MemberJsonHandler handler) {
                config.edit().memberMail().put(mail).apply();
                makeToast(R.string.update_member_info_succeed_hint);
                Intent intent = getIntent();
                // No extra is added; the caller learns of the change only through the result code
                // and config.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
