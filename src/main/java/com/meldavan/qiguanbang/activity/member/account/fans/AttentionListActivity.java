/*
 * Reuses the fans list screen, changing only its title and the query that fills each page. It
 * stays registered with the default EventBus from onCreate to onDestroy, and the Member carried by
 * the event is ignored.
 */
package com.meldavan.qiguanbang.activity.member.account.fans;

import android.os.Bundle;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.Member;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The members that a member (memberId) follows, listed as the fans list is. A follow or unfollow
 * elsewhere ("update_attention_list") reloads it.
 */
@EActivity
public class AttentionListActivity extends FansListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the bus from holding this finishing screen or
        // delivering a reload to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.attention_list_activity_title);
    }

    @Override
    public List<Member> getData() {
        return fansService.queryAttentionList(memberId, mCurrentPage).getParsedItems();
    }

    @Subscriber(tag = "update_attention_list")
    private void updateAttentionList(Member member) {
        refresh();
    }
}
