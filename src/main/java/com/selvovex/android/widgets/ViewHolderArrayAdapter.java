package com.selvovex.android.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter whose rows are inflated from one layout. A new row gets its holder from
 * initViewHolder, kept as the row's tag; every row shown is filled by fillViewHolder.
 */
public abstract class ViewHolderArrayAdapter<H extends ViewHolderArrayAdapter.ViewHolder, T> extends ArrayAdapter<T> {

	private final int layoutRes;

	public ViewHolderArrayAdapter(Context context, int layoutRes, List<T> data) {
		super(context, layoutRes, data);
		this.layoutRes = layoutRes;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (H) convertView.getTag();
		}
		fillViewHolder(holder, position);
		return convertView;
	}

	protected abstract H initViewHolder(View view);

	protected abstract void fillViewHolder(H holder, int position);

	public static class ViewHolder {
	}
}
