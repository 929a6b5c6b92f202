/*
 * Collects a written suggestion and sends it through the feedback SDK's default conversation,
 * which is obtained once in onCreate. A submit with text appends it as a user reply and syncs the
 * conversation; when the SDK reports the reply sent, an analytics event is logged, the input is
 * cleared and a success toast appears. Replies from the developer side arrive in a callback that
 * does nothing here.
 */
package com.meldavan.qiguanbang.activity.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.util.TelHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends MerchantActivity {

    @ViewById(R.id.feedback_et)
    protected EditText feedbackEt;

    protected Conversation mConversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mConversation = new FeedbackAgent(this).getDefaultConversation();

    }

    @Override
    protected void initData() {
        super.initData();

        titleTv.setText(R.string.feedback_activity_title);
    }

    @Click({R.id.submit_btn})
    protected void onSubmitBtnClick() {
        String content = feedbackEt.getText().toString();

        // Only empty input is rejected; text made of spaces alone is still sent.
        if (!TextUtils.isEmpty(content)) {
            mConversation.addUserReply(content);

            sync();
        } else {
            Toast.makeText(this, "请先填写您对我们的建议", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Click(R.id.tel_btn)
    protected void onTelBtn() {
        TelHelper.call(this);
    }

    private void sync() {
        mConversation.sync(new SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> replyList) {
                MobclickAgent.onEvent(FeedbackActivity.this, "more_recomm_submit_click");

                // Clearing happens only once the send is reported, so the text stays in the box
                // until the sync reports it.
                feedbackEt.getEditableText().clear();
                Toast.makeText(FeedbackActivity.this, "您的宝贵建议已成功提交", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onReceiveDevReply(List<Reply> replyList) {
            }
        });
    }
}
