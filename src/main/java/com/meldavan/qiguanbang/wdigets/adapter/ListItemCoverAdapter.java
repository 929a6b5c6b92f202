/*
 * Shows a list of cover image URLs, one image per row, using the item_list_item_cover layout that
 * is passed to ViewHolderArrayAdapter. initViewHolder looks up the image view in an inflated row.
 * fillViewHolder loads the URL at the given position into that view through ImageLoaderHelper.
 */
package com.meldavan.qiguanbang.wdigets.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import java.util.List;

public class ListItemCoverAdapter extends ViewHolderArrayAdapter<ListItemCoverAdapter.CoverViewHolder, String> {

    public ListItemCoverAdapter(Context context, List<String> data) {
        super(context, R.layout.item_list_item_cover, data);
    }

    @Override
    protected CoverViewHolder initViewHolder(View view) {
        CoverViewHolder holder = new CoverViewHolder();
        holder.coverImg = (ImageView) view.findViewById(R.id.cover_img);
        return holder;
    }

    @Override
    protected void fillViewHolder(CoverViewHolder holder, int position) {
        // The String type argument makes getItem return the URL directly, without a cast.
        String coverUrl = getItem(position);
        ImageLoaderHelper.loadMiniCover(coverUrl, holder.coverImg);
    }

    public class CoverViewHolder extends ViewHolder {

        public ImageView coverImg;

    }
}
