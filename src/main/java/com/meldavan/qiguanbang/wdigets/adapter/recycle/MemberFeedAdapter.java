/*
 * Shows a member's feeds with two row layouts, chosen by whether a feed has images.
 * onBindViewHolder works out the type again and passes the row to a bind method. The image variant
 * first binds the shared text fields through the text-only method, which it can do because its
 * holder extends the text-only holder, and then fills an image grid. Taps on the card, on the like
 * label and on a highlighted topic prefix in the content all go to one OnMemberFeedClickListener.
 * That listener has to be set before any interaction, because the handlers call it directly.
 */
package com.meldavan.qiguanbang.wdigets.adapter.recycle;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.feed.Feed;
import com.meldavan.qiguanbang.util.MyDateFormat;
import com.meldavan.qiguanbang.wdigets.adapter.ListItemCoverAdapter;

import java.util.ArrayList;
import java.util.List;

public class MemberFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_WITHOUT_IMG = 0;
    private static final int VIEW_TYPE_WITH_IMGS = 1;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads the caller's list
     * directly.
     */
    private List<Feed> mDataList = new ArrayList<Feed>();
    private Context context;
    private LayoutInflater layoutInflater;

    private OnMemberFeedClickListener listener;

    public MemberFeedAdapter(Context context, List<Feed> dataList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.mDataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        Feed feed = mDataList.get(position);
        int viewType = VIEW_TYPE_WITHOUT_IMG;
        // A null image list and an empty one both count as having no images.
        if (feed.getImgList() == null || feed.getImgList().size() == 0) {
            viewType = VIEW_TYPE_WITHOUT_IMG;
        } else {
            viewType= VIEW_TYPE_WITH_IMGS;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_WITHOUT_IMG:
                holder = new WithoutImgViewHolder(layoutInflater.inflate(R.layout.item_feed_recommd_without_img, parent, false));
                break;
            case VIEW_TYPE_WITH_IMGS:
                holder = new WithImgsViewHolder(layoutInflater.inflate(R.layout.item_feed_recommd_with_imgs, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Feed feed = mDataList.get(position);
        // The type is worked out again from the same position, so the cast matches the holder that
        // onCreateViewHolder made for that type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_WITHOUT_IMG:
                bindWithoutImgHolder((WithoutImgViewHolder) holder, feed);
                break;
            case VIEW_TYPE_WITH_IMGS:
                bindWithImgsHolder((WithImgsViewHolder) holder, feed);
                break;
        }
    }

    /**
     * Shared by both layouts; it also sets the content text, which can include a tappable topic
     * prefix.
     */
    private void bindWithoutImgHolder(final WithoutImgViewHolder holder, final Feed feed) {

        setContent(holder.contentTv, feed);
        holder.timeTv.setText(MyDateFormat.formatDateToDiffTime(feed.getTime()));
        holder.commentTv.setText(String.valueOf(feed.getCommentCount()));
        holder.likeTv.setText(String.valueOf(feed.getLikeCount()));
        // Only 1 counts as liked; any other value shows the normal icon.
        if (feed.getIsLike() == 1) {
            holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.feed_item_like_pressed_img), null, null, null);
        } else {
            holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.feed_item_like_normal_img), null, null, null);
        }

        // New listeners are set on every bind and capture this row's feed, replacing those from an
        // earlier feed when the holder is reused.
        holder.feedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(feed);
            }
        });
        holder.likeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the tapped like label together with the feed.
                listener.onLikeTvClick(feed, holder.likeTv);
            }
        });
    }

    private void bindWithImgsHolder(WithImgsViewHolder holder, Feed feed) {
        bindWithoutImgHolder(holder, feed);

        List<String> imgsList = feed.getImgList();

        // A new cover adapter is built on each bind and given the feed's image list.
        ListItemCoverAdapter coverAdapter = new ListItemCoverAdapter(context, imgsList);
        holder.imgGv.setAdapter(coverAdapter);

        // The count badge is shown only when there are at least 4 images. With 3 images it is
        // INVISIBLE but keeps its space; with 5 images it shows "5".
        if (imgsList == null | imgsList.size() < 4) {
            holder.imgCountTv.setVisibility(View.INVISIBLE);
        } else {
            holder.imgCountTv.setVisibility(View.VISIBLE);
            holder.imgCountTv.setText(String.valueOf(imgsList.size()));
        }

        // Bind图片列表只是为了展示使用，不响应用户点击。用户点击事件由Card处理
        holder.imgGv.setClickable(false);
        holder.imgGv.setPressed(false);
        holder.imgGv.setEnabled(false);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private void setContent(TextView textView, Feed feed) {
        String topicName = feed.getTopicName();
        final int topicId = feed.getTopicId();
        // When the topic id is 0 or the name is empty, the content is shown plain. Otherwise the
        // topic is prefixed, for example topic "abc" and content "hi" become "#abc# hi".
        if (topicId == 0 || TextUtils.isEmpty(topicName)) {
            textView.setText(feed.getContent());
        } else {
            topicName = "#"+topicName+"#";

            SpannableString spannableString = new SpannableString(topicName +" "+ feed.getContent());
            // The span reports the captured topic id and draws its text in the topic colour.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    listener.onTopicClick(topicId);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.topic_name));//设置颜色
                }
            };
            // Covers only the "#name#" part, which is characters 0 to 5 in the example, and leaves
            // out the space and the content.
            spannableString.setSpan(clickableSpan, 0, topicName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            // ClickableSpan gets taps only when the TextView has LinkMovementMethod. The method is
            // not reset when a reused view later shows plain content.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setOnMemberFeedClickListener(OnMemberFeedClickListener listener) {
        this.listener = listener;
    }

    /**
     * Views shared by both feed layouts, looked up once for each holder.
     */
    private class WithoutImgViewHolder extends RecyclerView.ViewHolder {
        public View feedView;
        public TextView contentTv;
        public TextView timeTv;
        public TextView commentTv;
        public TextView likeTv;

        public WithoutImgViewHolder(View view) {
            super(view);
            feedView = view.findViewById(R.id.feed_view);
            contentTv = (TextView) view.findViewById(R.id.content_tv);
            timeTv = (TextView) view.findViewById(R.id.time_tv);
            commentTv = (TextView) view.findViewById(R.id.comment_tv);
            likeTv = (TextView) view.findViewById(R.id.like_tv);
        }
    }

    /**
     * Extends the text-only holder so that bindWithImgsHolder can pass it to bindWithoutImgHolder.
     */
    private class WithImgsViewHolder extends WithoutImgViewHolder {
        public GridView imgGv;
        public TextView imgCountTv;

        public WithImgsViewHolder(View view) {
            super(view);
            imgGv = (GridView) view.findViewById(R.id.img_gv);
            imgCountTv = (TextView) view.findViewById(R.id.img_count_tv);
        }
    }

    /**
     * One callback for each tappable area of a feed row.
     */
    public interface OnMemberFeedClickListener {
        void onItemClick(Feed feed);
        void onLikeTvClick(Feed feed, TextView likeTv);
        void onTopicClick(int topicId);
    }
}
