/*
 * Shows recommended members as rows of avatar and real name, each row opening that member's info
 * screen when tapped. The parent ViewHolderArrayAdapter is given the item_recommended_member
 * layout; initViewHolder looks up the row's views and fillViewHolder binds the member at a
 * position. All rows share one MemberActionImpl for navigation.
 */
package com.meldavan.qiguanbang.wdigets.adapter.community;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.member.MemberActionImpl;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import java.util.List;

public class RecommendedMemberAdapter extends ViewHolderArrayAdapter<RecommendedMemberAdapter.MemberViewHolder, Member> {

    /**
     * One MemberActionImpl built from the adapter's context and shared by every row's click
     * handler.
     */
    private MemberActionImpl memberAction;

    public RecommendedMemberAdapter(Context context, List<Member> data) {
        super(context, R.layout.item_recommended_member, data);
        memberAction = new MemberActionImpl(context);
    }

    @Override
    protected MemberViewHolder initViewHolder(View view) {
        MemberViewHolder holder = new MemberViewHolder();
        holder.memberView = view.findViewById(R.id.member_view);
        holder.avatarImg = (ImageView) view.findViewById(R.id.avatar_img);
        holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
        return holder;
    }

    @Override
    protected void fillViewHolder(MemberViewHolder holder, int i) {
        // Final so the anonymous listener below can capture this row's member; a new listener
        // replaces the old one on each bind, so a reused row opens the member it now shows.
        final Member member = getItem(i);
        ImageLoaderHelper.loadAvatar(member.getAvatar(), holder.avatarImg);
        holder.nameTv.setText(member.getRealName());
        holder.memberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberAction.openMemberInfoActivity(member.getId());
            }
        });
    }

    public class MemberViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        public View memberView;
        public ImageView avatarImg;
        public TextView nameTv;
    }
}
