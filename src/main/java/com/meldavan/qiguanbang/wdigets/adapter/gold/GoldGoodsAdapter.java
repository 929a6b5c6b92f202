/*
 * Lists GoldGoods with cover image, name and price, and forwards a tap on any row to one optional
 * OnGoodsClickListener. Each bind attaches a fresh click handler that captures that row's goods,
 * so a reused holder reports the item it now shows. The listener field is read when the tap
 * happens, not when the row is bound. Setting or replacing it later therefore still affects rows
 * already on screen.
 */
package com.meldavan.qiguanbang.wdigets.adapter.gold;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.gold.GoldGoods;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import java.util.List;

public class GoldGoodsAdapter extends ViewHolderArrayAdapter<GoldGoodsAdapter.GoldGoodsViewHolder, GoldGoods> {

    private OnGoodsClickListener listener;

    public GoldGoodsAdapter(Context context, List<GoldGoods> data) {
        super(context, R.layout.item_gold_goods, data);
    }

    @Override
    protected GoldGoodsViewHolder initViewHolder(View view) {
        GoldGoodsViewHolder holder = new GoldGoodsViewHolder();
        // Kept as a plain View because only its click listener is used.
        holder.rootView = view.findViewById(R.id.root_view);
        holder.coverImg = (ImageView) view.findViewById(R.id.cover_img);
        holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
        holder.priceTv = (TextView) view.findViewById(R.id.price_tv);
        return holder;
    }

    @Override
    protected void fillViewHolder(GoldGoodsViewHolder holder, final int position) {
        final GoldGoods goods = getItem(position);
        ImageLoaderHelper.loadCover(goods.getCover(), holder.coverImg);
        holder.nameTv.setText(goods.getName());
        // The price is followed by 金币 (gold coins), so a price of 50 shows as 50金币.
        holder.priceTv.setText(goods.getPrice() + "金币");
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onGoodsClick(goods);
                }
            }
        });
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(GoldGoods goldGoods);
    }

    public class GoldGoodsViewHolder extends ViewHolderArrayAdapter.ViewHolder {

        public View rootView;
        public ImageView coverImg;
        public TextView nameTv;
        public TextView priceTv;
    }

}
