/*
 * Lists topics with a cover, name, outline and a follow button whose look and action depend on the
 * topic's follow flag. Rows are bound by fillViewHolder through the ViewHolderArrayAdapter parent,
 * and every tap is forwarded to a single optional OnTopicItemClickListener. The adapter changes no
 * topic state itself, so the button only changes once the topic's flag changes and the row is
 * bound again.
 */
package com.meldavan.qiguanbang.wdigets.adapter.community;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.lang.Strings;
import com.selvovex.android.widget.fancybuttons.FancyButton;
import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import java.util.List;

public class TopicAdapter extends ViewHolderArrayAdapter<TopicAdapter.TopicViewHolder, Topic> {

    /**
     * Optional; while it is null, taps are ignored because every handler checks it first.
     */
    private OnTopicItemClickListener listener;

    public TopicAdapter(Context context, List<Topic> data) {
        super(context, R.layout.item_topic, data);
    }

    @Override
    protected TopicViewHolder initViewHolder(View view) {
        TopicViewHolder holder = new TopicViewHolder();
        holder.rootView = view.findViewById(R.id.root_view);
        holder.coverImg = (ImageView) view.findViewById(R.id.cover_img);
        holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
        holder.outlineTv = (TextView) view.findViewById(R.id.outline_tv);
        holder.attentionBtn = (FancyButton) view.findViewById(R.id.attention_btn);
        return holder;
    }

    @Override
    protected void fillViewHolder(TopicViewHolder holder, int i) {
        // Captured by the listeners created below, which are re-created on every bind so a
        // recycled row acts on its current topic.
        final Topic topic = getItem(i);
        ImageLoaderHelper.loadMiniCover(topic.getCover(), holder.coverImg);
        holder.nameTv.setText(Strings.wrapTopicName(topic.getName()));
        holder.outlineTv.setText(topic.getOutline());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(topic);
                }
            }
        });

        // A flag of 1 means followed: grey border and text with the followed label, and a tap asks
        // the listener to cancel. Any other value, such as 0, gives the brick-red follow button
        // that calls onAttention.
        if (topic.getIsAttention() == 1) {
            holder.attentionBtn.setBorderColor(getContext().getResources().getColor(R.color.gray_text));
            holder.attentionBtn.setTextColor(getContext().getResources().getColor(R.color.gray_text));
            holder.attentionBtn.setText("已关注");
            holder.attentionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancelAttention(topic);
                    }
                }
            });
        } else {
            holder.attentionBtn.setBorderColor(getContext().getResources().getColor(R.color.brick_red));
            holder.attentionBtn.setTextColor(getContext().getResources().getColor(R.color.brick_red));
            holder.attentionBtn.setText("关注");
            holder.attentionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAttention(topic);
                    }
                }
            });
        }
    }

    /**
     * May be set or replaced at any time; handlers read the field at tap time, so the newest
     * listener gets the events even for rows bound earlier.
     */
    public void setOnTopicItemClickListener(OnTopicItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a row tap and the two follow-button actions; each receives the bound Topic.
     */
    public interface OnTopicItemClickListener {
        void onItemClick(Topic topic);

        void onCancelAttention(Topic topic);

        void onAttention(Topic topic);
    }

    public class TopicViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        public View rootView;
        public ImageView coverImg;
        public TextView nameTv;
        public TextView outlineTv;
        public FancyButton attentionBtn;
    }
}
