/*
 * Reuses TopicAdapter's rows for picking a topic: it loads the cover with the avatar loader, wraps
 * the name in hashes, e.g. "#Tea#", hides the follow button with GONE and sets no click handlers
 * when binding.
 */
package com.meldavan.qiguanbang.wdigets.adapter.community;

import android.content.Context;
import android.view.View;

import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import java.util.List;

public class TopicSelectAdapter extends TopicAdapter {


    public TopicSelectAdapter(Context context, List<Topic> dataList) {
        super(context, dataList);
    }

    @Override
    protected void fillViewHolder(TopicAdapter.TopicViewHolder holder, int i) {
        Topic topic = getItem(i);
        ImageLoaderHelper.loadAvatar(topic.getCover(), holder.coverImg);
        holder.nameTv.setText("#" + topic.getName() + "#");
        holder.outlineTv.setText(topic.getOutline());
        holder.attentionBtn.setVisibility(View.GONE);
    }
}
