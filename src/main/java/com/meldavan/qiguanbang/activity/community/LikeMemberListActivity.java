/*
 * Lists, page by page, the members who liked the feed given by feedId, with the same row adapter
 * as the fans list, and opens a member's page when a row is tapped.
 */
package com.meldavan.qiguanbang.activity.community;

import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.member.MemberActionImpl;
import com.meldavan.qiguanbang.activity.member.account.fans.FansAdapter;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.service.community.FeedServiceImpl;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class LikeMemberListActivity extends BaseSwipeRefreshActivity<Member> {

    @Extra
    protected int feedId;

    private  FeedServiceImpl feedService;
    private MemberActionImpl memberAction;

    @Override
    protected void initService() {
        feedService = new FeedServiceImpl(this);
        memberAction = new MemberActionImpl(this);
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText("赞过的人");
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
        // Loads page mCurrentPage of the likers of feedId; the base class advances the page.
        return feedService.queryLikeMember(feedId, mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {
        // The clicked position is used directly as an index into mDataList.
        Member member = mDataList.get(position);
        memberAction.openMemberInfoActivity(member.getId());
    }

    @Override
    protected void setupListView() {
        // The padded divider is set before the base list setup runs.
        mListView.setDivider(ContextCompat.getDrawable(this,R.drawable.divider_horizontal_padding_layer_list));
        super.setupListView();
    }
}
