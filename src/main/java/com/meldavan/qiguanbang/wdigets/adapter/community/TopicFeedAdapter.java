/*
 * Renders a topic's feed as a list with three row layouts: a title-only pinned row, a post with an
 * image grid and a post without images. getItemViewType picks the layout for each feed and getView
 * dispatches to the matching builder. The two post builders share findView and fillData because
 * the image holder extends the plain one. fillData and setContent bind author, title, content,
 * time, counts and like state, and route taps to the one OnTopicFeedClickListener, which must be
 * set before a post row can be tapped.
 */
package com.meldavan.qiguanbang.wdigets.adapter.community;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.feed.Feed;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.util.MyDateFormat;
import com.meldavan.qiguanbang.wdigets.adapter.ListItemCoverAdapter;

import java.util.List;

public class TopicFeedAdapter extends BaseAdapter {

    /**
     * These values are the getItemViewType results and must stay within 0 to VIEW_TYPE_COUNT - 1,
     * as ListView requires for recycling by type.
     */
    public static final int ITEM_TYPE_FEED_STICK = 0;
    public static final int ITEM_TYPE_FEED_WITH_IMGS = 1;
    public static final int ITEM_TYPE_FEED_WITHOUT_IMG = 2;

    /**
     * Must equal the number of ITEM_TYPE constants; ListView keeps a separate recycle pool for
     * each type.
     */
    private int VIEW_TYPE_COUNT = 3;

    private Context context;
    protected LayoutInflater inflater;
    private List<Feed> feedList;

    private OnTopicFeedClickListener listener;

    public TopicFeedAdapter(Context context, List<Feed> feedList) {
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
        // Positions serve as ids.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;

        Feed feed = getItem(position);
        // A tag of 1 marks a pinned feed and wins over images; otherwise a null or empty image
        // list gives the no-image layout. E.g. tag 0 with 2 images gives ITEM_TYPE_FEED_WITH_IMGS,
        // and tag 1 with 2 images gives ITEM_TYPE_FEED_STICK.
        if (feed.getTag() == 1) {
            type = ITEM_TYPE_FEED_STICK;
        } else {
            if (feed.getImgList() == null || feed.getImgList().size() == 0) {
                type = ITEM_TYPE_FEED_WITHOUT_IMG;
            } else {
                type = ITEM_TYPE_FEED_WITH_IMGS;
            }
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        // convertView comes from the pool for the same view type, so each builder can cast its tag
        // to its own holder class.
        switch (type) {
            case ITEM_TYPE_FEED_STICK:
                view = this.getStickView(position, convertView, parent);
                break;
            case ITEM_TYPE_FEED_WITH_IMGS:
                view = this.getWithImgsView(position, convertView, parent);
                break;
            case ITEM_TYPE_FEED_WITHOUT_IMG:
                view = this.getWithoutImgView(position, convertView, parent);
                break;
        }
        return view;
    }

    /**
     * Pinned rows show only the title; no click handler is set here.
     */
    private View getStickView(int position, View convertView, ViewGroup parent) {
        FeedStickViewHolder holder = new FeedStickViewHolder();
        final Feed feed = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feed_topic_stick, parent, false);
            holder.feedTitleTv = (TextView) convertView.findViewById(R.id.feed_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (FeedStickViewHolder) convertView.getTag();
        }

        holder.feedTitleTv.setText(feed.getTitle());

        return convertView;
    }

    /**
     * Holder lookups happen only when inflating; a recycled view already carries its holder in its
     * tag.
     */
    protected View getWithoutImgView(int position, View convertView, ViewGroup parent) {
        FeedWithoutImgViewHolder holder = new FeedWithoutImgViewHolder();
        final Feed feed = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feed_topic_without_img, parent, false);
            findView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedWithoutImgViewHolder) convertView.getTag();
        }

        fillData(holder, feed);
        return convertView;
    }

    /**
     * Extends the no-image row with a cover grid and an image count.
     */
    protected View getWithImgsView(int position, View convertView, ViewGroup parent) {
        FeedWithImgsViewHolder holder = new FeedWithImgsViewHolder();
        final Feed feed = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feed_topic_with_imgs, parent, false);
            findView(holder, convertView);
            holder.imgGv = (GridView) convertView.findViewById(R.id.img_gv);
            holder.imgCountTv = (TextView) convertView.findViewById(R.id.img_count_tv);
            convertView.setTag(holder);
        } else {
            holder = (FeedWithImgsViewHolder) convertView.getTag();
        }

        fillData(holder, feed);

        List<String> imgsList = feed.getImgList();
        // A new ListItemCoverAdapter is made on each bind, so the grid shows this feed's images
        // even in a recycled row.
        ListItemCoverAdapter coverAdapter = new ListItemCoverAdapter(context, imgsList);
        holder.imgGv.setAdapter(coverAdapter);
        // The count appears only from 4 images up: 3 images leave it hidden, and 7 images show
        // "7".
        if (imgsList == null | imgsList.size() < 4) {
            holder.imgCountTv.setVisibility(View.INVISIBLE);
        } else {
            holder.imgCountTv.setVisibility(View.VISIBLE);
            holder.imgCountTv.setText(String.valueOf(imgsList.size()));
        }

        // Clicks, press state and enabled state are turned off on the grid so taps on the images
        // are not handled as grid item clicks.
        holder.imgGv.setClickable(false);
        holder.imgGv.setPressed(false);
        holder.imgGv.setEnabled(false);

        return convertView;
    }

    /**
     * Shared by both post layouts, so both must define these ids.
     */
    private void findView(FeedWithoutImgViewHolder holder, View view) {
        holder.feedView = view.findViewById(R.id.feed_view);
        holder.avatarImg = (ImageView) view.findViewById(R.id.avatar_img);
        holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
        holder.feedTitleTv = (TextView) view.findViewById(R.id.feed_title_tv);
        holder.contentTv = (TextView) view.findViewById(R.id.content_tv);
        holder.timeTv = (TextView) view.findViewById(R.id.time_tv);
        holder.commentTv = (TextView) view.findViewById(R.id.comment_tv);
        holder.likeTv = (TextView) view.findViewById(R.id.like_tv);
    }

    private void fillData(final FeedWithoutImgViewHolder holder, final Feed feed) {
        // Needs every post to have an author; the avatar and the name both open that author
        // through onAvatarClick.
        ImageLoaderHelper.loadAvatar(feed.getAuthor().getAvatar(), holder.avatarImg);
        holder.nameTv.setText(feed.getAuthor().getRealName());

        View.OnClickListener openMember = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAvatarClick(feed.getAuthor());
            }
        };
        holder.avatarImg.setOnClickListener(openMember);
        holder.nameTv.setOnClickListener(openMember);

        // A null or empty title hides the title view, and GONE frees its space. VISIBLE is set
        // back in the other branch because the view may be recycled from a feed without a title.
        if (TextUtils.isEmpty(feed.getTitle())) {
            holder.feedTitleTv.setVisibility(View.GONE);
        } else {
            holder.feedTitleTv.setVisibility(View.VISIBLE);
            holder.feedTitleTv.setText(feed.getTitle());
        }
        setContent(holder.contentTv, feed);
        holder.timeTv.setText(MyDateFormat.formatDateToDiffTime(feed.getTime()));
        holder.commentTv.setText(String.valueOf(feed.getCommentCount()));
        holder.likeTv.setText(String.valueOf(feed.getLikeCount()));
        // An isLike of 1 shows the pressed like drawable to the left of the count; any other value
        // shows the normal one.
        if (feed.getIsLike() == 1) {
            holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.feed_item_like_pressed_img),
                    null, null, null);
        } else {
            holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.feed_item_like_normal_img),
                    null, null, null);
        }

        holder.feedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(feed);
            }
        });
        holder.likeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like TextView is handed to the listener along with the feed, so the callee
                // can change that row's view directly.
                listener.onLikeTvClick(feed, holder.likeTv);
            }
        });
    }

    // 为feed显示设置样式
    private void setContent(TextView view, final Feed feed) {

        // A topicId of 0 or an empty name shows the plain content. Otherwise the content is
        // prefixed with the topic name in hashes and a space: name "Tea" and content "hi" give
        // "#Tea# hi", with only the 5 characters "#Tea#" tinted and clickable.
        String topicName = feed.getTopicName();
        final int topicId = feed.getTopicId();
        if (topicId == 0 || TextUtils.isEmpty(topicName)) {
            view.setText(feed.getContent());
        } else {
            String wrapTopic = "#" + topicName + "#";
            SpannableString span = new SpannableString(wrapTopic + " " + feed.getContent());
            // The span covers 0 to wrapTopic.length(), so the space and the content stay plain
            // text; tapping the span calls onTopicClick with the captured id.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onTopicClick(topicId);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.topic_name));
                }
            }, 0, wrapTopic.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            view.setText(span);
            // A TextView passes taps to a ClickableSpan only when it has LinkMovementMethod;
            // without this line the span's onClick would never fire.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Must be called before users interact with post rows, since the handlers call the listener
     * directly.
     */
    public void setOnTopicFeedClickListener(OnTopicFeedClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a post tap, the topic prefix, the author avatar or name, and the like count.
     */
    public interface OnTopicFeedClickListener {
        void onItemClick(Feed feed);

        void onTopicClick(int topicId);

        void onAvatarClick(Member member);

        void onLikeTvClick(Feed feed, TextView likeTv);
    }

    public static class FeedStickViewHolder {
        public TextView feedTitleTv;
    }


    public static class FeedWithoutImgViewHolder {
        public View feedView;
        public ImageView avatarImg;
        public TextView nameTv;
        public TextView feedTitleTv;
        public TextView contentTv;
        public TextView timeTv;
        public TextView commentTv;
        public TextView likeTv;
    }

    /**
     * The inheritance lets findView and fillData fill the shared fields of both post layouts.
     */
    public static class FeedWithImgsViewHolder extends FeedWithoutImgViewHolder {
        public GridView imgGv;
        public TextView imgCountTv;
    }
}
