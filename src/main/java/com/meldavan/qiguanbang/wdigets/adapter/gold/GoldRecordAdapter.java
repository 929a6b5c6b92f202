/*
 * Shows one row per GoldRecord with its name, gold change and time. Each value is copied straight
 * into a text view with no formatting or click handling.
 */
package com.meldavan.qiguanbang.wdigets.adapter.gold;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.gold.GoldRecord;

import java.util.List;

public class GoldRecordAdapter extends ViewHolderArrayAdapter<GoldRecordAdapter.GoldRecordViewHolder, GoldRecord> {

    public GoldRecordAdapter(Context context, List<GoldRecord> data) {
        super(context, R.layout.item_gold_record, data);
    }

    @Override
    protected GoldRecordViewHolder initViewHolder(View view) {
        GoldRecordViewHolder holder = new GoldRecordViewHolder();
        holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
        holder.changeTv = (TextView) view.findViewById(R.id.change_tv);
        holder.timeTv = (TextView) view.findViewById(R.id.time_tv);
        return holder;
    }

    @Override
    protected void fillViewHolder(GoldRecordViewHolder holder, int position) {
        // All three text views are set on every bind, so a holder shows only the record at the
        // current position.
        GoldRecord record = getItem(position);
        holder.nameTv.setText(record.getName());
        holder.changeTv.setText(record.getGoldChange());
        holder.timeTv.setText(record.getTime());
    }

    /**
     * Holds the three text views found once in initViewHolder, so fillViewHolder needs no view
     * lookups.
     */
    public class GoldRecordViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        public TextView nameTv;
        public TextView changeTv;
        public TextView timeTv;
    }
}
