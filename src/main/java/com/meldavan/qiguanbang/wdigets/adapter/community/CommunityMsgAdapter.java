/*
 * Binds community message rows: the creator's avatar and name open the member info screen, the
 * time is shown relative to now, and the message type decides both the body and the label. Types 1
 * and 3 show only a like icon, other types show the text and a reply button. Types 1 and 2 are
 * labelled "我的回复", all others "回复我的帖子". The quoted content is always shown. Reply taps are passed
 * to the listener given through setOnCommunityMsgItemClickListener. With no listener set, those
 * taps do nothing.
 */
package com.meldavan.qiguanbang.wdigets.adapter.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.member.MemberInfoActivity_;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.community.CommunityMsg;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.util.MyDateFormat;

import java.util.List;

/**
 * 社群消息
 */
public class CommunityMsgAdapter extends
		ViewHolderArrayAdapter<CommunityMsgAdapter.CommunityMsgViewHolder, CommunityMsg>{

	/**
	 * Receives reply-button taps. It may stay null, and then those taps are ignored.
	 */
	private OnCommunityMsgItemClickListener listener;
	
	/**
	 * The untyped List is handed to the base adapter as the items for item_community_msg rows.
	 */
	public CommunityMsgAdapter(Context context, List data) {
		super(context, R.layout.item_community_msg, data);
	}
	
	@Override
	protected CommunityMsgViewHolder initViewHolder(View view) {
		CommunityMsgViewHolder holder = new CommunityMsgViewHolder();
		
		holder.avatarImg = (ImageView) view.findViewById(R.id.avatar_img);
		holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
		holder.timeTv = (TextView) view.findViewById(R.id.time_tv);
		holder.likeImg = (ImageView) view.findViewById(R.id.like_img);
		holder.contentTv = (TextView) view.findViewById(R.id.content_tv);
		holder.replyTypeTv = (TextView) view.findViewById(R.id.reply_type_tv);
		holder.replyContentTv = (TextView) view.findViewById(R.id.reply_content_tv);
		holder.replyBtn = (Button) view.findViewById(R.id.reply_btn);
		
		return holder;
	}
	
	@Override
	protected void fillViewHolder(CommunityMsgViewHolder holder, int position) {
		final CommunityMsg msg = getItem(position);
		final Member creator = msg.getCreator();
		
		// Built before the null check on creator and shared by the avatar and the name. It reads
		// the creator's id only when tapped.
		View.OnClickListener onAvatarClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MemberInfoActivity_.intent(getContext()).memberId(creator.getId()).start();
			}
		};
		
		// The avatar is loaded and made clickable only when the creator has a non-empty avatar
		// path; otherwise it shows the default avatar and opens no one.
		if(creator != null && !TextUtils.isEmpty(creator.getAvatar())) {
			ImageLoaderHelper.loadAvatar(creator.getAvatar(), holder.avatarImg);
			holder.avatarImg.setOnClickListener(onAvatarClickListener);
		} else {
			ImageLoaderHelper.loadAvatar(null, holder.avatarImg);
			holder.avatarImg.setOnClickListener(null);
		}
		
		// The name always gets the member-info listener, even when the branch above cleared the
		// avatar's listener.
		holder.nameTv.setText(creator.getRealName());
		holder.nameTv.setOnClickListener(onAvatarClickListener);
		holder.timeTv.setText(MyDateFormat.formatDateToDiffTime(msg.getTime()));
		
		// 是赞
		int type = msg.getType();
		// Types 1 and 3 render as a like: only the like icon shows, and the text and reply button
		// are hidden. Any other type shows the message text and a reply button.
		if(type == 1 || type == 3) {
			holder.likeImg.setVisibility(View.VISIBLE);
			holder.contentTv.setVisibility(View.GONE);
			holder.replyBtn.setVisibility(View.GONE);
			
		} else {
			holder.likeImg.setVisibility(View.GONE);
			holder.contentTv.setVisibility(View.VISIBLE);
			holder.contentTv.setText(msg.getContent());
			holder.replyBtn.setVisibility(View.VISIBLE);
			// A fresh listener is set on each bind so a recycled row replies to its current
			// message. The field is read at tap time, so a listener set later still applies.
			holder.replyBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onReplyBtnClick(msg);
					}
				}
			});
		}
		
		// A second split of the same type: 1 and 2 get "我的回复", everything else gets "回复我的帖子". For
		// example, type 3 shows the like icon together with "回复我的帖子".
		if(type == 1 || type == 2) {
			holder.replyTypeTv.setText("我的回复");
			
		} else {
			holder.replyTypeTv.setText("回复我的帖子");
		}
		
		// 回复
		holder.replyContentTv.setText(msg.getQuoteContent());
	}
	
	/**
	 * Holds one row's views, looked up once in initViewHolder and reused by every fillViewHolder
	 * call for that row.
	 */
	public class CommunityMsgViewHolder extends ViewHolderArrayAdapter.ViewHolder {
		public ImageView avatarImg;
		public TextView nameTv;
		public TextView timeTv;
		public ImageView likeImg;
		public TextView contentTv;
		public TextView replyTypeTv;
		public TextView replyContentTv;
		public Button replyBtn;
	}
	
	public void setOnCommunityMsgItemClickListener(OnCommunityMsgItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Called with the message whose reply button was tapped.
	 */
	public interface OnCommunityMsgItemClickListener {
		void onReplyBtnClick(CommunityMsg msg);
	}

}
