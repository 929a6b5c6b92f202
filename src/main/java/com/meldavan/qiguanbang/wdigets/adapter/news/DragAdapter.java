package com.meldavan.qiguanbang.wdigets.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.news.Channel;

import java.util.List;

/**
 * My channels in the DragGrid. In edit mode every channel but the first shows a delete mark. Each
 * change renumbers orderPos to the list index, which is the order ChannelFavoriteDao saves.
 */
public class DragAdapter extends BaseAdapter {

    private Context context;
    protected List<Channel> channelList;
    private boolean isEditing;
    /**
     * False hides the channel added last until the move animation ends.
     */
    private boolean isVisible = true;
    protected int addedPosition = AdapterView.INVALID_POSITION;
    private int removePosition = AdapterView.INVALID_POSITION;
    /**
     * The cell being dragged, drawn empty while its picture follows the finger.
     */
    private int hidePosition = AdapterView.INVALID_POSITION;

    public DragAdapter(Context context, List<Channel> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Channel getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_channel_manager_grid, parent, false);
        ((TextView) view.findViewById(R.id.text_item)).setText(getItem(position).getName());
        view.findViewById(R.id.delete_img).setVisibility(isEditing && position > 0 ? View.VISIBLE : View.GONE);
        boolean hidden = position == hidePosition || (!isVisible && position == addedPosition);
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        for (int i = 0; i < channelList.size(); i++) {
            channelList.get(i).setOrderPos(i);
        }
        super.notifyDataSetChanged();
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void addItem(Channel channel) {
        channelList.add(channel);
        addedPosition = channelList.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Marks the channel that the next remove() takes out.
     */
    public void setRemove(int position) {
        removePosition = position;
    }

    public void remove() {
        channelList.remove(removePosition);
        removePosition = AdapterView.INVALID_POSITION;
        notifyDataSetChanged();
    }

    public void setHidePosition(int position) {
        hidePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Moves the channel at from to to; the others shift by one.
     */
    public void exchange(int from, int to) {
        channelList.add(to, channelList.remove(from));
        hidePosition = to;
        notifyDataSetChanged();
    }
}
