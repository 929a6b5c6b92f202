/*
 * Shows topics in expandable sections whose titles come from sectionList; a section titled exactly
 * MY_TOPIC_TITLE draws from myTopicList and every other section from recommendedTopicList. Group
 * rows are styled by which section they head. Child rows use the item_topic layout with the same
 * follow-button rule as TopicAdapter, except follow taps go through AfterLoginListener and the
 * button is hidden in the followed section. The lists are held by reference, so the caller can
 * change them and then notify the adapter; taps go to one optional OnTopicItemClickListener.
 */
package com.meldavan.qiguanbang.wdigets.adapter.community;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.lang.Strings;
import com.selvovex.android.widget.fancybuttons.FancyButton;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.listener.AfterLoginListener;
import com.meldavan.qiguanbang.util.DpPxHelper;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import java.util.List;

public class TopicExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Section titles double as keys: getChildrenCount, getChild and both view methods compare the
     * group string against MY_TOPIC_TITLE, so an entry must match this exact text to show followed
     * topics.
     */
    public static final String MY_TOPIC_TITLE = "我关注的话题";
    public static final String RECOMMENDED_TOPIC_TITLE = "可能感兴趣的话题";

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Group titles in display order; its size is the group count. Any entry other than
     * MY_TOPIC_TITLE, including an unknown one, maps to recommendedTopicList.
     */
    private List<String> sectionList;
    private List<Topic> myTopicList;
    private List<Topic> recommendedTopicList;
    private OnTopicItemClickListener listener;

    public TopicExpandableListAdapter(Context context, List<String> sectionList,
                                      List<Topic> myTopicList, List<Topic> recommendedTopicList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.sectionList = sectionList;
        this.myTopicList = myTopicList;
        this.recommendedTopicList = recommendedTopicList;
    }

    @Override
    public int getGroupCount() {
        return this.sectionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // E.g. sections [MY_TOPIC_TITLE, RECOMMENDED_TOPIC_TITLE] with 3 followed and 5
        // recommended topics give 3 children for group 0 and 5 for group 1.
        String sectionTitle = sectionList.get(groupPosition);
        if (MY_TOPIC_TITLE.equals(sectionTitle)) {
            return myTopicList.size();
        } else {
            return recommendedTopicList.size();
        }
    }

    @Override
    public String getGroup(int groupPosition) {
        return sectionList.get(groupPosition);
    }

    @Override
    public Topic getChild(int groupPosition, int childPosition) {
        if (getGroup(groupPosition).equals(MY_TOPIC_TITLE)) {
            return myTopicList.get(childPosition);
        } else {
            return recommendedTopicList.get(childPosition);
        }
    }

    /**
     * Ids are plain positions, which is why hasStableIds reports false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = new GroupViewHolder();
        // A recycled header view already carries its holder in its tag, so view lookups only
        // happen on inflate.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_topic_group, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.titleTv.setText(sectionList.get(groupPosition));
        // Followed-section header: white, 25dp tall, 14sp text; any other header gets the gray
        // background, 30dp and 11sp. Both branches set every property because a recycled header
        // may have been styled for the other section.
        if (getGroup(groupPosition).equals(MY_TOPIC_TITLE)) {
            holder.titleTv.setBackgroundColor(Color.WHITE);
            holder.titleTv.setHeight(DpPxHelper.dip2px(context, 25));
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.light_black_text));
            holder.titleTv.setTextSize(14);
        } else {
            holder.titleTv.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
            holder.titleTv.setHeight(DpPxHelper.dip2px(context, 30));
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.news_item_author_text_color));
            holder.titleTv.setTextSize(11);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Topic topic = getChild(groupPosition, childPosition);

        TopicViewHolder holder;
        // Child rows keep their holder in the view tag, so findViewById runs once per inflated
        // view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_topic, parent, false);
            holder = new TopicViewHolder();
            holder.rootView = convertView.findViewById(R.id.root_view);
            holder.coverImg = (ImageView) convertView.findViewById(R.id.cover_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.outlineTv = (TextView) convertView.findViewById(R.id.outline_tv);
            holder.attentionBtn = (FancyButton) convertView.findViewById(R.id.attention_btn);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        ImageLoaderHelper.loadMiniCover(topic.getCover(), holder.coverImg);
        holder.nameTv.setText(Strings.wrapTopicName(topic.getName()));
        holder.outlineTv.setText(topic.getOutline());
        // Handlers are recreated on each bind so a recycled row acts on the topic it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(topic);
                }
            }
        });

        // Same flag rule as TopicAdapter: 1 means followed (grey, cancel on tap), any other value
        // gives the brick-red follow action. Here the taps run in AfterLoginListener's
        // doAfterLogin hook rather than a plain onClick.
        if (topic.getIsAttention() == 1) {
            holder.attentionBtn.setBorderColor(context.getResources().getColor(R.color.gray_text));
            holder.attentionBtn.setTextColor(context.getResources().getColor(R.color.gray_text));
            holder.attentionBtn.setText("已关注");
            holder.attentionBtn.setOnClickListener(new AfterLoginListener() {
                @Override
                protected void doAfterLogin(View view) {
                    if (listener != null) {
                        listener.onCancelAttention(topic);
                    }
                }
            });
        } else {
            holder.attentionBtn.setBorderColor(context.getResources().getColor(R.color.brick_red));
            holder.attentionBtn.setTextColor(context.getResources().getColor(R.color.brick_red));
            holder.attentionBtn.setText("关注");
            holder.attentionBtn.setOnClickListener(new AfterLoginListener() {
                @Override
                protected void doAfterLogin(View v) {
                    if (listener != null) {
                        listener.onAttention(topic);
                    }
                }
            });
        }

        // Rows under MY_TOPIC_TITLE hide the button with INVISIBLE, which keeps its space in the
        // layout. Visibility is reset in the other branch because one child layout serves both
        // sections, so a view can be recycled from one section into the other.
        if (getGroup(groupPosition).equals(MY_TOPIC_TITLE)) {
            holder.attentionBtn.setVisibility(View.INVISIBLE);
        } else {
            holder.attentionBtn.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Handlers read this field at tap time; with none set, taps do nothing.
     */
    public void setOnTopicItemClickListener(OnTopicItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnTopicItemClickListener {
        void onItemClick(Topic topic);

        void onCancelAttention(Topic topic);

        void onAttention(Topic topic);
    }

    public class GroupViewHolder {
        public TextView titleTv;
    }

    public class TopicViewHolder {
        public View rootView;
        public ImageView coverImg;
        public TextView nameTv;
        public TextView outlineTv;
        public FancyButton attentionBtn;
    }
}
