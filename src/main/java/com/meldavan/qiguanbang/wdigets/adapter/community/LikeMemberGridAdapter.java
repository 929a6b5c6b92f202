/*
 * Binds one member avatar per cell into item_like_member_grid, with no click handling.
 */
package com.meldavan.qiguanbang.wdigets.adapter.community;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import java.util.List;

public class LikeMemberGridAdapter extends ViewHolderArrayAdapter<LikeMemberGridAdapter.LikeMemberHolder,Member>{

	public LikeMemberGridAdapter(Context context, List<Member> data) {
		super(context, R.layout.item_like_member_grid, data);
		
	}
	
	@Override
	protected LikeMemberHolder initViewHolder(View view) {
		LikeMemberHolder holder = new LikeMemberHolder();
		holder.avatarImg = (ImageView) view.findViewById(R.id.avatar_img);
		return holder;
	}
	
	@Override
	protected void fillViewHolder(LikeMemberHolder holder, int position) {
		Member member = getItem(position);
		// The avatar is loaded on every bind through ImageLoaderHelper, so a recycled cell is
		// given this member's image.
		ImageLoaderHelper.loadAvatar(member.getAvatar(), holder.avatarImg);
	}
	
	public class LikeMemberHolder extends ViewHolderArrayAdapter.ViewHolder {
		public ImageView avatarImg;
	}
}
