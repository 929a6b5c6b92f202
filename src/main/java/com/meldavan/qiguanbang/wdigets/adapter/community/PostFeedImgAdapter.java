/*
 * Backs the grid of photos picked for a new post: one cell per PhotoModel, plus a trailing add
 * cell until MAX_COUNT photos are reached. getCount and getItem map positions onto the photo list,
 * and getItem returns null for the add cell. getView shows a default image for that cell and the
 * photo otherwise. A cell's cancel button removes its photo from the caller's list and refreshes
 * the grid, while tapping any cell's image asks the listener to add a photo.
 */
package com.meldavan.qiguanbang.wdigets.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.photoselector.model.PhotoModel;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import java.util.List;

public class PostFeedImgAdapter extends BaseAdapter{
	/**
	 * The photo limit. At exactly this many photos the add cell is dropped.
	 */
	private int MAX_COUNT = 9;
	private OnItemClickListener listener;
	
	private Context context;
	private LayoutInflater inflater;
	private List<PhotoModel> photoModelList;

	public PostFeedImgAdapter(Context context, List<PhotoModel> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.photoModelList = data;
	}

	@Override
	public int getCount() {
		// For example, 0 photos give 1 cell, 3 give 4 with the add cell last, and 9 give 9.
		int count = 1;
		if(photoModelList == null || photoModelList.isEmpty()) {
			count = 1;
		} else {
			if(photoModelList.size() == MAX_COUNT) {
				count = MAX_COUNT;
			} else {
				count = photoModelList.size() + 1;
			}
		}
		return count;
	}

	@Override
	public PhotoModel getItem(int position) {
		PhotoModel photoModel = null;
		// Below the limit the last position maps to null. For example, with 3 photos positions 0
		// to 2 return photos and position 3 returns null.
		if((photoModelList == null || photoModelList.isEmpty()) && position==0) {
			photoModel = null;
		} else if(!photoModelList.isEmpty() && photoModelList.size()<MAX_COUNT && (position<getCount()-1)) {
			photoModel = photoModelList.get(position);
		} else if(photoModelList.size() == MAX_COUNT) {
			photoModel = photoModelList.get(position);
		}
		return photoModel;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostFeedImgHolder holder;
		
		if(convertView==null) {
			holder = new PostFeedImgHolder();
			convertView = inflater.inflate(R.layout.item_img_selected, parent, false);
			
			holder.photoImg = (ImageView) convertView.findViewById(R.id.cover_img);
			holder.defaultImg = (ImageView) convertView.findViewById(R.id.default_img);
			holder.cancelBtn = (ImageButton) convertView.findViewById(R.id.cancel_btn);
			
			convertView.setTag(holder);
		} else {
			holder = (PostFeedImgHolder) convertView.getTag();
		}
		
		// A null item marks the add cell.
		final PhotoModel photoModel = getItem(position);
		if(photoModel == null) {
			holder.defaultImg.setVisibility(View.VISIBLE);
			// A reused photo cell drops its photo and its cancel action.
			ImageLoaderHelper.loadImage(null, holder.photoImg);
			holder.cancelBtn.setOnClickListener(null);
		} else {
			holder.defaultImg.setVisibility(View.INVISIBLE);
			ImageLoaderHelper.loadImage("file://" + photoModel.getOriginalPath(), holder.photoImg);
			
			holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes from the list given to the constructor, which is shared with the
					// caller, then redraws so the add cell comes back if the limit had been
					// reached.
					photoModelList.remove(photoModel);
					notifyDataSetChanged();
				}
			});
		}
		// Every cell, photo or add cell, forwards its image tap to addPhoto.
		holder.photoImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.addPhoto();
			}
		});
		
		return convertView;
	}

	public class PostFeedImgHolder extends ViewHolderArrayAdapter.ViewHolder {
		public ImageView photoImg;
		public ImageView defaultImg;
		public ImageButton cancelBtn;
	}
	
	public interface OnItemClickListener {
		void addPhoto();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	
}
