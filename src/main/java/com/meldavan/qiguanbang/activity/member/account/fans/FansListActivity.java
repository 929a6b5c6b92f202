/*
 * Shows a paged, swipe-refresh list of the fans of the member whose id arrives as an intent extra.
 * The base activity supplies the list view, the page counter and the shared mDataList. This class
 * creates FansServiceImpl in initService and wraps mDataList in a FansAdapter. It fetches each
 * page by member id and current page, and opens the member info screen for a tapped row.
 */
package com.meldavan.qiguanbang.activity.member.account.fans;

import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.member.MemberInfoActivity_;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.service.member.FansServiceImpl;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class FansListActivity extends BaseSwipeRefreshActivity<Member> {
    @Extra
    protected String memberId;

    protected FansServiceImpl fansService;

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.fans_list_activity_title);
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
        return fansService.queryFansList(memberId, mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {
        // The position indexes mDataList directly, which is the same list the adapter shows.
        Member selectedMember = mDataList.get(position);
        MemberInfoActivity_.intent(this)
                .memberId(selectedMember.getId())
                .start();
    }
}
