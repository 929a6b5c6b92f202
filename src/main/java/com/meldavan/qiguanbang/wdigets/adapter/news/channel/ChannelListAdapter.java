/*
 * Binds each Channel to a row of the channel search list: its cover image, its name, and a
 * subscribe label whose text and left icon depend on the channel's subscribe flag. The base
 * adapter calls initViewHolder to look up a row's views, then fillViewHolder for each position.
 * Taps on the subscribe label go to the listener given to setOnSubscribeTvClickListener, which has
 * to be set before a tap because the click handler calls it without a null check.
 */
package com.meldavan.qiguanbang.wdigets.adapter.news.channel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import java.util.List;

public class ChannelListAdapter extends
        ViewHolderArrayAdapter<ChannelListAdapter.ChannelViewHolder, Channel> {

    /**
     * Receives subscribe-label taps; stays null until setOnSubscribeTvClickListener is called.
     */
    private OnSubscribeTvClickListener onSubscribeClickListener;

    public ChannelListAdapter(Context context, List<Channel> list) {
        super(context, R.layout.item_channel_search_list, list);

    }

    @Override
    protected ChannelViewHolder initViewHolder(View v) {
        ChannelViewHolder holder = new ChannelViewHolder();
        holder.coverImg = (ImageView) v.findViewById(R.id.cover_img);
        holder.nameTv   = (TextView) v.findViewById(R.id.name_tv);
        holder.subscribeTv = (TextView) v.findViewById(R.id.subscribe_tv);
        return holder;
    }

    @Override
    protected void fillViewHolder(ChannelViewHolder vh, int position) {
        // Final so the click listener created below captures the channel for this position.
        final Channel channel = getItem(position);
        // 加载频道封面图片
        ImageLoaderHelper.loadMiniCover(channel.getCover(), vh.coverImg);
        vh.nameTv.setText(channel.getName());

        // Only the value 1 counts as subscribed; any other value gets the unsubscribed text and
        // icon.
        if (channel.getIsSubscribe() == 1) {
            vh.subscribeTv.setText("已订");
            vh.subscribeTv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), R.drawable.channel_subscribe_on_img)
                    , null, null, null);
        } else {
            vh.subscribeTv.setText("订阅");
            vh.subscribeTv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), R.drawable.channel_subscribe_off_img)
                    , null, null, null);
        }

        // A new listener is set on every bind, replacing the one left by the row's previous
        // channel when the view is reused. The tap therefore reports the channel shown now,
        // together with the tapped label.
        vh.subscribeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubscribeClickListener.onSubscribeClick(channel, (TextView) v);
            }
        });
    }

    public void setOnSubscribeTvClickListener(OnSubscribeTvClickListener listener) {
        this.onSubscribeClickListener = listener;
    }

    public interface OnSubscribeTvClickListener {
        void onSubscribeClick(Channel entity, TextView subscribeTv);
    }

    public class ChannelViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        public ImageView coverImg;
        public TextView nameTv;
        public TextView subscribeTv;
    }
}
