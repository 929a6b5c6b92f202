/*
 * Shows each feed label's name as tappable text in item_feed_label rows. The tapped Label is
 * forwarded to an OnLabelClickListener if one is set; otherwise the tap is ignored.
 */
package com.meldavan.qiguanbang.wdigets.adapter.community;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.feed.Label;

import java.util.List;

public class FeedLabelAdapter extends ViewHolderArrayAdapter<FeedLabelAdapter.TagHolder, Label>{

	private OnLabelClickListener listener;
	
	public FeedLabelAdapter(Context context, List<Label> data) {
		super(context, R.layout.item_feed_label, data);
	}
	
	@Override
	protected TagHolder initViewHolder(View view) {
		TagHolder holder = new TagHolder();
		
		holder.labelTv = (TextView) view.findViewById(R.id.label_tv);
		
		return holder;
	}

	@Override
	protected void fillViewHolder(TagHolder holder, int position) {
		// Final so the click listener below can capture this row's label. That listener is
		// replaced on every bind, so recycled rows report their current label.
		final Label label = getItem(position);
		
		holder.labelTv.setText(label.getName());
		holder.labelTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onLabelClick(label);
				}
			}
		});
	}
	
	public class TagHolder extends ViewHolder {
		public TextView labelTv;
	}
	
	/**
	 * The field is read when a label is tapped, so setting it after rows are shown still takes
	 * effect.
	 */
	public void setOnLabelClickListener(OnLabelClickListener listener) {
		this.listener = listener;
	}

	public interface OnLabelClickListener {
		void onLabelClick(Label label);
	}
}
