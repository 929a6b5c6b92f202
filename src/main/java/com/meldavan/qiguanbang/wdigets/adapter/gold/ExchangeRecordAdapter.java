/*
 * Shows one row per ExchangeRecord with its price, goods and time. There is no click handling or
 * selection state, so each row depends only on the record at its position.
 */
package com.meldavan.qiguanbang.wdigets.adapter.gold;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.gold.ExchangeRecord;

import java.util.List;

public class ExchangeRecordAdapter extends ViewHolderArrayAdapter<ExchangeRecordAdapter.ExchangeRecordViewHolder, ExchangeRecord> {

    public ExchangeRecordAdapter(Context context, List<ExchangeRecord> data) {
        super(context, R.layout.item_exchange_record, data);
    }

    @Override
    protected ExchangeRecordViewHolder initViewHolder(View view) {
        ExchangeRecordViewHolder holder = new ExchangeRecordViewHolder();
        holder.priceTv = (TextView) view.findViewById(R.id.price_tv);
        holder.goodsTv = (TextView) view.findViewById(R.id.goods_tv);
        holder.timeTv = (TextView) view.findViewById(R.id.time_tv);
        return holder;
    }

    @Override
    protected void fillViewHolder(ExchangeRecordViewHolder holder, int position) {
        ExchangeRecord record = getItem(position);
        holder.priceTv.setText(record.getPrice());
        // Goods name and phone share one text view, joined by a hyphen. For example, a name of Mug
        // and a phone of 0000 show as Mug-0000. A null part appears as the text null because of
        // string concatenation.
        holder.goodsTv.setText(record.getGoodsName() + "-" + record.getPhone());
        holder.timeTv.setText(record.getTime());
    }

    public class ExchangeRecordViewHolder extends ViewHolderArrayAdapter.ViewHolder {

        public TextView priceTv;
        public TextView goodsTv;
        public TextView timeTv;
    }
}
