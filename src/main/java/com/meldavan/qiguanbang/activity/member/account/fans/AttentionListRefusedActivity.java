/*
 * Shows the refused attention-list layout on top of MerchantActivity and, once its data setup has
 * run, sets the title to the attention-list title.
 */
package com.meldavan.qiguanbang.activity.member.account.fans;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.MerchantActivity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_attention_list_refused)
public class AttentionListRefusedActivity extends MerchantActivity {

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.attention_list_activity_title);
    }
}
