/*
 * Binds feed comments to item_feed_comment rows, showing the author's avatar and name, the
 * relative time, the content, and a like button whose image reflects the comment's like flag.
 * Avatar taps and like taps go to an OnItemClickListener set through setOnItemClickListener. The
 * adapter itself never changes a comment. A like tap reaches the listener only while the flag is
 * 0, so a liked comment cannot be liked again from its row.
 */
package com.meldavan.qiguanbang.wdigets.adapter.community;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.feed.FeedComment;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.util.MyDateFormat;

import java.util.List;

public class FeedCommentAdapter extends ViewHolderArrayAdapter<FeedCommentAdapter.FeedCommentHolder, FeedComment>{

	private OnItemClickListener listener;
	
	public FeedCommentAdapter(Context context, List<FeedComment> data) {
		super(context, R.layout.item_feed_comment, data);
	}

	@Override
	protected FeedCommentHolder initViewHolder(View view) {
		FeedCommentHolder holder = new FeedCommentHolder();
		
		holder.avatarImg = (ImageView) view.findViewById(R.id.avatar_img);
		holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
		holder.timeTv = (TextView) view.findViewById(R.id.time_tv);
		holder.contentTv = (TextView) view.findViewById(R.id.content_tv);
		holder.likeBtn = (ImageButton) view.findViewById(R.id.like_btn);
		
		return holder;
	}
	
	@Override
	protected void fillViewHolder(FeedCommentHolder holder, int position) {
		final FeedComment comment = getItem(position);
		
		ImageLoaderHelper.loadAvatar(comment.getAuthor().getAvatar(), holder.avatarImg);
		holder.avatarImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onAvatarClick(comment.getAuthor());
			}
		});
		
		holder.nameTv.setText(comment.getAuthor().getRealName());
		holder.timeTv.setText(MyDateFormat.formatDateToDiffTime(comment.getTime()));
		holder.contentTv.setText(comment.getContent());
		
		// A flag of 1 shows the pressed image. 0 or any other value shows the normal one.
		if(comment.getIsLike()==1) {
			holder.likeBtn.setImageResource(R.drawable.feed_item_like_pressed_img);
		} else {
			holder.likeBtn.setImageResource(R.drawable.feed_item_like_normal_img);
		}
		
		// Replaced on every bind so a recycled button acts on this row's comment. With flag 1 the
		// tap does nothing. The flag is not changed here, so the row changes only after the
		// comment is updated elsewhere and rebound.
		holder.likeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					if(0 == comment.getIsLike()) {
						listener.addLike(comment);
					}
				}
			}
		});
		
	}

	public class FeedCommentHolder extends ViewHolderArrayAdapter.ViewHolder {
		public ImageView avatarImg;
		public TextView nameTv;
		public TextView timeTv;
		public TextView contentTv;
		public ImageButton likeBtn;
	}
	
	/**
	 * addLike is called only for comments whose like flag is 0. onAvatarClick receives the
	 * comment's author.
	 */
	public interface OnItemClickListener {
		void onAvatarClick(Member member);
		void addLike(FeedComment comment);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
