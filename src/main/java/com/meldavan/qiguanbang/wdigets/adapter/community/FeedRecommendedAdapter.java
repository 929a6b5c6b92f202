/*
 * Lists recommended feed posts with two row layouts, chosen per item by whether the post has
 * images. getView asks getItemViewType, then inflates or reuses the matching layout and holder.
 * Both paths share fillData for the text, counts and like state, and the image path also fills a
 * nested cover grid and an image count badge. Taps on the whole post, on the like count and on a
 * leading #topic# span go to an OnFeedRecommendedItemClickListener. The feed list is held by
 * reference, so changes to it show once the adapter is notified.
 */
package com.meldavan.qiguanbang.wdigets.adapter.community;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.feed.Feed;
import com.meldavan.qiguanbang.util.MyDateFormat;
import com.meldavan.qiguanbang.wdigets.adapter.ListItemCoverAdapter;

import java.util.List;

public class FeedRecommendedAdapter extends BaseAdapter{

	private static final int VIEW_TYPE_NEWS_WITHOUT_IMG = 0;
	private static final int VIEW_TYPE_NEWS_WITH_IMGS = 1;
	/**
	 * Must equal the number of distinct values getItemViewType returns, two, so ListView keeps a
	 * separate recycle pool for each layout.
	 */
	private int VIEW_TYPE_COUNT = 2;
	
	private Context context;
	private List<Feed> feedList;
	protected LayoutInflater inflater;
	
	private OnFeedRecommendedItemClickListener listener;
	
	public FeedRecommendedAdapter(Context context, List<Feed> feedList) {
		this.context = context;
		this.feedList = feedList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return feedList.size();
	}

	@Override
	public Feed getItem(int position) {
		return feedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// A post with a null or empty image list uses the text-only layout. One image or more uses
		// the grid layout.
		Feed feed = getItem(position);
		int viewType = 0;
		
		List<String> imgList = feed.getImgList();
		if(imgList == null || imgList.size() == 0) {
			viewType = VIEW_TYPE_NEWS_WITHOUT_IMG;
		} else {
			viewType = VIEW_TYPE_NEWS_WITH_IMGS;
		}
		
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Dispatches on the same type ListView used to pick convertView, so a reused view carries
		// the holder class that branch casts to.
		int viewType = getItemViewType(position);
		View view = null;
		
		switch (viewType) {
			case VIEW_TYPE_NEWS_WITHOUT_IMG:
				view = getWithoutImgView(position, convertView, parent);
				break;
			case VIEW_TYPE_NEWS_WITH_IMGS:
				view = getWithImgsView(position, convertView, parent);
				break;
	
			default:
				break;
		}
		
		return view;
	}

	protected View getWithoutImgView(int position, View convertView, ViewGroup parent) {
		final WithoutImgViewHolder holder;
		final Feed feed = getItem(position);
		
		// A new row inflates its layout and caches the holder in the view's tag. A recycled row
		// takes the holder back from the tag instead of looking up views again.
		if(convertView==null) {
			holder = new WithoutImgViewHolder();
			convertView = inflater.inflate(R.layout.item_feed_recommd_without_img, parent, false);
			
			holder.feedView = convertView.findViewById(R.id.feed_view);
			holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.likeTv = (TextView) convertView.findViewById(R.id.like_tv);
			holder.commentTv = (TextView) convertView.findViewById(R.id.comment_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (WithoutImgViewHolder) convertView.getTag();
		}
		
		fillData(holder, feed);
		
		return convertView;
	}
	
	protected View getWithImgsView(int position, View convertView, ViewGroup parent) {
		final WithImgsViewHolder holder;
		final Feed feed = getItem(position);
		
		if(convertView==null) {
			holder = new WithImgsViewHolder();
			convertView = inflater.inflate(R.layout.item_feed_recommd_with_imgs, parent, false);
			
			holder.feedView = convertView.findViewById(R.id.feed_view);
			holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.likeTv = (TextView) convertView.findViewById(R.id.like_tv);
			holder.commentTv = (TextView) convertView.findViewById(R.id.comment_tv);
			holder.imgGv = (GridView) convertView.findViewById(R.id.img_gv);
			holder.imgCountTv = (TextView) convertView.findViewById(R.id.img_count_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (WithImgsViewHolder) convertView.getTag();
		}
		
		fillData(holder, feed);
		
		List<String> imgsList = feed.getImgList();
		// A new ListItemCoverAdapter is set on every bind, so a recycled row shows this post's
		// images rather than the previous post's.
		ListItemCoverAdapter coverAdapter = new ListItemCoverAdapter(context, imgsList);
		holder.imgGv.setAdapter(coverAdapter);
		
		// The badge appears only from 4 images up and reads getImgCount, not the list size. For
		// example, a count of 3 leaves it invisible and 5 shows "5". INVISIBLE keeps its space in
		// the layout.
		if(imgsList==null || feed.getImgCount()<4) {
			holder.imgCountTv.setVisibility(View.INVISIBLE);
		} else {
			holder.imgCountTv.setVisibility(View.VISIBLE);
			holder.imgCountTv.setText(String.valueOf(feed.getImgCount()));
		}
		
		// 设置图片为不可点击
		holder.imgGv.setClickable(false);
		holder.imgGv.setPressed(false);
		holder.imgGv.setEnabled(false);
		
		return convertView;
	}
	
	public void setOnFeedRecommendedItemClickListener(OnFeedRecommendedItemClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Takes the base holder type so it serves both layouts, since WithImgsViewHolder extends
	 * WithoutImgViewHolder.
	 */
	private void fillData(final WithoutImgViewHolder holder, final Feed feed) {
		setContent(holder.contentTv, feed);
		holder.timeTv.setText(MyDateFormat.formatDateToDiffTime(feed.getTime()));
		holder.commentTv.setText(String.valueOf(feed.getCommentCount()));
		holder.likeTv.setText(String.valueOf(feed.getLikeCount()));
		
		// A like flag of 1 puts the pressed image left of the count. Any other value puts the
		// normal image there.
		if(feed.getIsLike() == 1) {
			holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(
					ContextCompat.getDrawable(context, R.drawable.feed_item_like_pressed_img), null, null, null);
		} else {
			holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(
					ContextCompat.getDrawable(context, R.drawable.feed_item_like_normal_img), null, null, null);
		}
		
		
		// item click
		holder.feedView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set anew on each bind, so a recycled row reports its current feed. This call
				// does not check for null, so a listener must be set before the list can be
				// tapped.
				listener.onItemClick(feed);
			}
		});
		
		// like click
		holder.likeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onLikeTvClick(feed, holder.likeTv);
			}
		});
	}
	
	/**
	 * Prefixes the content with a clickable #topic# only when the post has both a non-zero topic
	 * id and a non-empty topic name. Otherwise the plain content is shown.
	 */
	private void setContent(TextView view, Feed feed) {
		String topicName = feed.getTopicName();
		final int topicId = feed.getTopicId();
		
		if(topicId==0 || TextUtils.isEmpty(topicName)) {
			view.setText(feed.getContent());
		} else {
			// For example, topic "abc" and content "hi" give "#abc# hi". The span covers indexes 0
			// to 5, the "#abc#" part, and leaves out the space and the content.
			String wrapTopic = "#" + topicName + "#";
			SpannableString span = new SpannableString(wrapTopic + " " + feed.getContent());
			span.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					listener.onTopicClick(topicId);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// super applies the default link style, including the underline. Only the
					// color is then replaced with topic_name.
					super.updateDrawState(ds);
					ds.setColor(context.getResources().getColor(R.color.topic_name));
				}

			}, 0, wrapTopic.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			view.setText(span);
			// Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
			view.setMovementMethod(LinkMovementMethod.getInstance());
			
		}
	}
	
	public class WithoutImgViewHolder {
		public View feedView;					// 整条feed
		public TextView contentTv;				// 内容
		public TextView timeTv;					// 发表时间
		public TextView likeTv;					// 赞
		public TextView commentTv;				// 评论
	}
	
	public class WithImgsViewHolder extends WithoutImgViewHolder{
		public GridView imgGv;					// 图片
		public TextView imgCountTv;				// 帖子中图片数量
	}
	
	
	/**
	 * onLikeTvClick also receives the tapped like-count view along with its feed.
	 */
	public interface OnFeedRecommendedItemClickListener {
		void onItemClick(Feed feed);
		void onTopicClick(int topicId);
		void onLikeTvClick(Feed feed, TextView view);
	}
}
