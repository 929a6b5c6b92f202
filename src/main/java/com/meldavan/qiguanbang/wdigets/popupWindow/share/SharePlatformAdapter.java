/*
 * Lists share targets through ViewHolderArrayAdapter. initViewHolder finds the single TextView in
 * item_share_platform once per row view, and fillViewHolder sets the platform's name with its icon
 * drawn above the text.
 */
package com.meldavan.qiguanbang.wdigets.popupWindow.share;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.SharePlatForm;

import java.util.List;

/**
 * Share targets as icon over name.
 */
public class SharePlatformAdapter extends ViewHolderArrayAdapter<SharePlatformAdapter.SharePlatformViewHolder, SharePlatForm> {

    public SharePlatformAdapter(Context context, List<SharePlatForm> data) {
        super(context, R.layout.item_share_platform, data);
    }

    @Override
    protected SharePlatformViewHolder initViewHolder(View view) {
        SharePlatformViewHolder holder = new SharePlatformViewHolder();
        holder.platformTv = (TextView) view.findViewById(R.id.platform_tv);
        return holder;
    }

    @Override
    protected void fillViewHolder(SharePlatformViewHolder holder, int position) {
        SharePlatForm platform = getItem(position);
        holder.platformTv.setText(platform.getName());
        // The four arguments are the left, top, right and bottom resource ids, and 0 means none.
        // Only a top icon is drawn, at its intrinsic size.
        holder.platformTv.setCompoundDrawablesWithIntrinsicBounds(0, platform.getImgRes(), 0, 0);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class SharePlatformViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        public TextView platformTv;
    }

    /**
     * name is one of the SharePlatForm names, e.g. SharePlatForm.WECHAT.
     */
    public interface OnSharePlatformClickListener {
        void onSharePlatformClick(String name);
    }
}
