/*
 * Lists a topic's feeds followed by one footer row, so the item count is the data size plus one
 * and the last position is always the footer. Each feed row uses one of three layouts: a stuck
 * feed (tag 1) shows only its title, and other feeds get a layout with or without images.
 * onBindViewHolder skips the footer and otherwise passes the feed at that position to the matching
 * bind method. The footer view comes from setFooterView and has to be set before the footer holder
 * is created.
 */
package com.meldavan.qiguanbang.wdigets.adapter.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.feed.Feed;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.util.MyDateFormat;
import com.meldavan.qiguanbang.wdigets.adapter.ListItemCoverAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int ITEM_TYPE_FEED_STICK = 0;
    public final static int ITEM_TYPE_FEED_WITH_IMGS = 1;
    public final static int ITEM_TYPE_FEED_WITHOUT_IMG = 2;
    public final static int ITEM_TYPE_FOOTER = 3;
    /**
     * The constructor replaces this with the caller's list.
     */
    private List<Feed> mDataList = new ArrayList<Feed>();
    /**
     * Handed directly to FooterViewHolder, and RecyclerView rejects a null item view.
     */
    private View mFooterView;
    private Context context;
    private LayoutInflater layoutInflater;

    public TopicFeedAdapter(Context context, List<Feed> dataList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.mDataList = dataList;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    public int getContentItemCount() {
        return mDataList.size();
    }

    public boolean isBottomView(int position) {
        // Example with 3 feeds: positions 3 and above count as bottom, and position 3 is the
        // footer.
        return position >= getContentItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first because the footer position has no feed. With 3 feeds, getItemCount is 4
        // and position 3 returns the footer type before the list is read.
        if (position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }
        Feed feed = mDataList.get(position);
        int featureType = ITEM_TYPE_FEED_WITHOUT_IMG;
        // tag 为 1 表示置顶
        if (feed.getTag() == 1) {
            featureType = ITEM_TYPE_FEED_STICK;
        } else {
            // Reached only for feeds that are not stuck, so a stuck feed with images still gets
            // the title-only layout. A null image list and an empty one both mean no images.
            if (feed.getImgList() == null || feed.getImgList().size() == 0) {
                featureType = ITEM_TYPE_FEED_WITHOUT_IMG;
            } else {
                featureType = ITEM_TYPE_FEED_WITH_IMGS;
            }
        }

        return featureType;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer; an empty list still yields one row, the footer at position
        // 0.
        return mDataList.size() + 1 ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case ITEM_TYPE_FEED_STICK:
                holder = new FeedStickViewHolder(
                        layoutInflater.inflate(R.layout.item_feed_topic_stick, parent, false));
                break;

            case ITEM_TYPE_FEED_WITH_IMGS:
                holder = new FeedWithImgsViewHolder(
                        layoutInflater.inflate(R.layout.item_feed_topic_with_imgs, parent, false));
                break;
            case ITEM_TYPE_FEED_WITHOUT_IMG:
                holder = new FeedWithoutImgViewHolder(
                        layoutInflater.inflate(R.layout.item_feed_topic_without_img, parent, false));
                break;
            case ITEM_TYPE_FOOTER:
                holder = new FooterViewHolder(mFooterView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The footer has no feed to bind, and reading the list at this position would be out of
        // range.
        if (type == ITEM_TYPE_FOOTER) {
            return;
        }

        Feed feed = mDataList.get(position);
        switch (type) {
            case ITEM_TYPE_FEED_STICK:
                bindStickFeed((FeedStickViewHolder) holder, feed);
                break;

            case ITEM_TYPE_FEED_WITHOUT_IMG:
                bindFeedWithoutImg((FeedWithoutImgViewHolder) holder, feed);
                break;
            case ITEM_TYPE_FEED_WITH_IMGS:
                bindFeedWithImgs((FeedWithImgsViewHolder) holder, feed);
                break;
        }
    }

    /**
     * Stuck rows show only the feed title.
     */
    private void bindStickFeed(FeedStickViewHolder viewHolder, Feed feed) {
        viewHolder.feedTitleTv.setText(feed.getTitle());
    }

    private void bindFeedWithoutImg(FeedWithoutImgViewHolder viewHolder, Feed feed) {
        // The avatar and display name both come from the feed's author object.
        ImageLoaderHelper.loadAvatar(feed.getAuthor().getAvatar(), viewHolder.avatarImg);
        viewHolder.nameTv.setText(feed.getAuthor().getRealName());
        viewHolder.feedTitleTv.setText(feed.getTitle());
        viewHolder.contentTv.setText(feed.getContent());
        viewHolder.timeTv.setText(MyDateFormat.formatDateToDiffTime(feed.getTime()));
        viewHolder.commentTv.setText(String.valueOf(feed.getCommentCount()));
        viewHolder.likeTv.setText(String.valueOf(feed.getLikeCount()));
    }

    private void bindFeedWithImgs(FeedWithImgsViewHolder viewHolder, Feed feed) {
        // FeedWithImgsViewHolder extends FeedWithoutImgViewHolder, so the shared fields are bound
        // through the text-only method, then the image grid and, for four or more images, the count.
        bindFeedWithoutImg(viewHolder, feed);
        List<String> imgsList = feed.getImgList();
        viewHolder.imgGv.setAdapter(new ListItemCoverAdapter(context, imgsList));
        // Example: 3 images hide the badge but keep its space (INVISIBLE); 6 images show "6".
        if (imgsList.size() < 4) {
            viewHolder.imgCountTv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imgCountTv.setVisibility(View.VISIBLE);
            viewHolder.imgCountTv.setText(String.valueOf(imgsList.size()));
        }
    }

    /**
     * Title-only holder for stuck feeds.
     */
    public static class FeedStickViewHolder extends RecyclerView.ViewHolder {

        public TextView feedTitleTv;

        public FeedStickViewHolder(View view) {
            super(view);
            feedTitleTv = (TextView) view.findViewById(R.id.feed_title_tv);
        }
    }

    /**
     * Views of a text-only feed row, also inherited by the image row holder.
     */
    public static class FeedWithoutImgViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarImg;
        public TextView nameTv;
        public TextView feedTitleTv;
        public TextView contentTv;
        public TextView timeTv;
        public TextView commentTv;
        public TextView likeTv;

        public FeedWithoutImgViewHolder(View view) {
            super(view);
            avatarImg = (ImageView)view.findViewById(R.id.avatar_img);
            nameTv = (TextView)view.findViewById(R.id.name_tv);
            feedTitleTv = (TextView)view.findViewById(R.id.feed_title_tv);
            contentTv = (TextView)view.findViewById(R.id.content_tv);
            timeTv = (TextView)view.findViewById(R.id.time_tv);
            commentTv = (TextView)view.findViewById(R.id.comment_tv);
            likeTv = (TextView)view.findViewById(R.id.like_tv);
        }
    }

    /**
     * Adds the image grid and count badge to the text-only views.
     */
    public static class FeedWithImgsViewHolder extends FeedWithoutImgViewHolder {

        public GridView imgGv;
        public TextView imgCountTv;

        public FeedWithImgsViewHolder(View view) {
            super(view);
            imgGv = (GridView)view.findViewById(R.id.img_gv);
            imgCountTv = (TextView)view.findViewById(R.id.img_count_tv);
        }
    }

    /**
     * Wraps the caller-supplied footer view.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
