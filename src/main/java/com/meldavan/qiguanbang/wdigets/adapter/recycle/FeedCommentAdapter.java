/*
 * Lays out a comment list as one header row, then the comments, then one footer row, so
 * getItemCount is the data size plus two. getItemViewType sorts a position into one of the three
 * types by comparing it with mHeaderCount and the comment count. onCreateViewHolder wraps the
 * stored header view and inflates the comment and footer layouts. The header view has to be set
 * before the header holder is created.
 */
package com.meldavan.qiguanbang.wdigets.adapter.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.feed.FeedComment;

import java.util.ArrayList;
import java.util.List;

public class FeedCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int ITEM_TYPE_HEADER = 0;
    public final static int ITEM_TYPE_CONTENT = 1;
    public final static int ITEM_TYPE_BOTTOM = 2;

    /**
     * Starts empty so the counts work before setDataList is called.
     */
    private List<FeedComment> mDataList = new ArrayList<FeedComment>();

    private View mHeaderView;
    private View mFooterView;

    /**
     * Both counts are fixed at 1; getItemCount adds 2 directly instead of reading them.
     */
    private int mHeaderCount = 1;//头部View个数
    private int mBottomCount = 1;//底部View个数

    private Context context;

    private LayoutInflater layoutInflater;

    public FeedCommentAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * onCreateViewHolder wraps mHeaderView as it is, and RecyclerView rejects a null item view.
     * Call this before the header row is first laid out.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header row at position 0 is always counted, so its view changed rather than appeared.
        notifyItemChanged(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Replaces the list reference without calling any notify method, so the caller has to refresh
     * the adapter before the rows change.
     */
    public void setDataList(List<FeedComment> dataList) {
        this.mDataList = dataList;
    }

    public int getContentItemCount() {
        return mDataList.size();
    }

    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    public boolean isBottomView(int position) {
        // Example with 3 comments: 1 + 3 = 4, so position 4, the footer, is the first bottom row.
        return mBottomCount != 0 && (position >= (mHeaderCount) + getContentItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getContentItemCount();
        // Example with 3 comments: position 0 is the header, positions 1 to 3 are content, and
        // position 4 is the bottom row.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //头部View
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= (mHeaderCount + dataItemCount)) {
            //底部View
            return ITEM_TYPE_BOTTOM;
        } else {
            //内容View
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Content rows are matched by comparing with mHeaderCount, which equals ITEM_TYPE_CONTENT
        // only while the header count is 1. The header holder wraps the stored view, the footer
        // holder the list footer; any other type returns null.
        return viewType == ITEM_TYPE_HEADER ?
                new HeaderViewHolder(mHeaderView) :
                viewType == mHeaderCount ?
                new FeedCommentViewHolder(
                        layoutInflater.inflate(R.layout.item_feed_comment, parent, false)) :
                viewType == ITEM_TYPE_BOTTOM ? new BottomViewHolder(
                        layoutInflater.inflate(R.layout.listview_footer, parent, false)) : null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedCommentViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header and one for the footer. An empty list still gives 2 rows,
        // at positions 0 and 1.
        return mDataList.size() + 2;
    }

    /**
     * Looks up the views of a comment row once, when the holder is created.
     */
    public static class FeedCommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImg;
        private TextView nameTv;
        private TextView timeTv;
        private TextView topicTv;
        private TextView contentTv;
        private ImageButton likeBtn;

        public FeedCommentViewHolder(View view) {
            super(view);
            avatarImg = (ImageView) view.findViewById(R.id.avatar_img);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            timeTv = (TextView) view.findViewById(R.id.time_tv);
            contentTv = (TextView) view.findViewById(R.id.content_tv);
            topicTv = (TextView) view.findViewById(R.id.topic_btn);
            likeBtn = (ImageButton) view.findViewById(R.id.like_btn);
        }
    }

    /**
     * Holds the caller-supplied header view unchanged.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the inflated list footer layout.
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
