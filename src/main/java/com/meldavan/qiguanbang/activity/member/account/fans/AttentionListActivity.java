package com.meldavan.qiguanbang.activity.member.account.fans;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.member.MemberInfoActivity_;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.service.member.FansServiceImpl;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The members that a member follows. A follow or unfollow elsewhere ("update_attention_list")
 * reloads it.
 */
@EActivity
public class AttentionListActivity extends BaseSwipeRefreshActivity<Member> {
    /**
     * Id of the member whose followees are listed.
     */
    @Extra
    protected String memberId;

    protected FansServiceImpl fansService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.attention_list_activity_title);
    }

    @Override
    protected void initService() {
        fansService = new FansServiceImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_swipe_refresh;
    }

    @Override
    public BaseAdapter getAdapter() {
        return new FansAdapter(this, mDataList);
    }

    @Override
    public List<Member> getData() {
        return fansService.queryAttentionList(memberId, mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {
        Member selectedMember = mDataList.get(position);
        MemberInfoActivity_.intent(this)
                .memberId(selectedMember.getId())
                .start();
    }

    @Subscriber(tag = "update_attention_list")
    private void updateAttentionList(Member member) {
        refresh();
    }
}
