package com.meldavan.qiguanbang.wdigets.adapter.news;

import android.content.Context;

import com.meldavan.qiguanbang.entity.news.Channel;

import java.util.List;

/**
 * The other channels. Never in edit mode. A trailing placeholder (a Channel with id 0, e.g. "更多频道")
 * stays last: added channels go before it.
 */
public class OtherAdapter extends DragAdapter {

    public OtherAdapter(Context context, List<Channel> channelList) {
        super(context, channelList);
    }

    @Override
    public void addItem(Channel channel) {
        int position = channelList.size();
        if (position > 0 && channelList.get(position - 1).getId() == 0) {
            position--;
        }
        channelList.add(position, channel);
        addedPosition = position;
        notifyDataSetChanged();
    }
}
