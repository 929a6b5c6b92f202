/*
 * Binds Video items to the item_video layout through ViewHolderArrayAdapter. initViewHolder looks
 * up the cover, title, source and time views once, and fillViewHolder fills them from the item at
 * a position.
 */
package com.meldavan.qiguanbang.wdigets.adapter.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.news.Video;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.util.MyDateFormat;

import java.util.List;

public class VideoAdapter extends ViewHolderArrayAdapter<VideoAdapter.VideoViewHolder
        , Video> {

    public VideoAdapter(Context context, List<Video> data) {
        super(context, R.layout.item_video, data);
    }

    @Override
    protected VideoViewHolder initViewHolder(View view) {
        VideoViewHolder holder = new VideoViewHolder();
        holder.titleTv = (TextView) view.findViewById(R.id.title_tv);
        holder.sourceTv = (TextView) view.findViewById(R.id.source_tv);
        holder.timeTv = (TextView) view.findViewById(R.id.time_tv);
        holder.coverImg=(ImageView)view.findViewById(R.id.cover_img);
        return holder;
    }

    @Override
    protected void fillViewHolder(VideoViewHolder holder, int position) {
        final Video video=getItem(position);
        // Uses ImageLoaderHelper.loadImage rather than the mini-cover loader used for news rows,
        // passing the cover URL unchanged.
        ImageLoaderHelper.loadImage(video.getCover(),holder.coverImg);
        holder.titleTv.setText(video.getTitle());
        holder.sourceTv.setText(video.getSource());
        // The time is shown as a relative difference formatted by MyDateFormat, in the same way as
        // the news and comment rows.
        holder.timeTv.setText(MyDateFormat.formatDateToDiffTime(video.getTime()));
    }

    public class VideoViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        public ImageView coverImg;
        public TextView titleTv;
        public TextView sourceTv;
        public TextView timeTv;
    }
}
