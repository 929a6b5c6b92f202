/*
 * Shows feed labels in the item_feed_label layout and highlights the one at selectedIndex. The
 * caller sets that index and reads the chosen label back with getSelectedLabel. There is no click
 * handling here, so selection is driven entirely from outside.
 */
package com.meldavan.qiguanbang.wdigets.adapter.community;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.feed.Label;

import java.util.List;

public class FeedLabelSelectAdapter extends ViewHolderArrayAdapter<FeedLabelSelectAdapter.FeedLabelSelectHolder, Label>{

	/**
	 * -1 means no label is selected. getSelectedLabel treats any index outside 0..getCount()-1 the
	 * same way.
	 */
	private int selectedIndex = -1;
	
	public FeedLabelSelectAdapter(Context context, List<Label> data) {
		super(context, R.layout.item_feed_label, data);
	}
	
	@Override
	protected FeedLabelSelectHolder initViewHolder(View view) {
		FeedLabelSelectHolder holder = new FeedLabelSelectHolder();
		
		holder.labelTv = (TextView) view.findViewById(R.id.label_tv);
		
		return holder;
	}

	@Override
	protected void fillViewHolder(FeedLabelSelectHolder holder, int position) {
		Label label = getItem(position);
		
		holder.labelTv.setText(label.getName());
		
		// The selected row gets the pressed background and white text. Every other row is reset to
		// the normal background and color, which also clears an old highlight from recycled views.
		if(position==selectedIndex) {
			holder.labelTv.setBackgroundResource(R.drawable.feed_label_bg_pressed);
			holder.labelTv.setTextColor(0xffffffff);
		} else {
			holder.labelTv.setBackgroundResource(R.drawable.feed_label_bg);
			holder.labelTv.setTextColor(getContext().getResources().getColor(R.color.light_black_text));
		}
	}
	
	public Label getSelectedLabel() {
		Label label = null;
		
		// Returns null for -1 and for stale indexes, for example index 4 after the list shrinks to
		// 3 labels.
		if(selectedIndex>=0 && selectedIndex<getCount()) {
			label = getItem(selectedIndex);
		}
		
		return label;
	}
	
	public class FeedLabelSelectHolder extends ViewHolder {
		public TextView labelTv;
	}
	
	/**
	 * Only stores the position. Visible rows change once they are rebound, such as after
	 * notifyDataSetChanged.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
}
