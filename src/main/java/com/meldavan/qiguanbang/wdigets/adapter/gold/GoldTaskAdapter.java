/*
 * Lists GoldTask items with a name, a description and a status button whose selected state and
 * label follow isCompleted. The button only displays status here, since no click handler is set on
 * it.
 */
package com.meldavan.qiguanbang.wdigets.adapter.gold;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.gold.GoldTask;

import java.util.List;

public class GoldTaskAdapter extends ViewHolderArrayAdapter<GoldTaskAdapter.GoldTaskViewHolder, GoldTask> {

    public GoldTaskAdapter(Context context, List data) {
        super(context, R.layout.item_gold_task, data);
    }

    @Override
    protected GoldTaskViewHolder initViewHolder(View view) {
        GoldTaskViewHolder holder = new GoldTaskViewHolder();
        holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
        holder.descTv = (TextView) view.findViewById(R.id.desc_tv);
        holder.completeBtn = (Button) view.findViewById(R.id.complete_btn);
        return holder;
    }

    @Override
    protected void fillViewHolder(GoldTaskViewHolder holder, int position) {
        GoldTask task = getItem(position);
        holder.nameTv.setText(task.getName());
        holder.descTv.setText(task.getDesc());
        // setSelected changes the button's selected state, which state-based drawables or colours
        // in the layout can react to. The label reads 已完成 (completed) or 未完成 (not completed). Both
        // branches set both values, so a reused holder drops the previous task's status.
        if (task.isCompleted()) {
            holder.completeBtn.setSelected(true);
            holder.completeBtn.setText("已完成");
        } else {
            holder.completeBtn.setSelected(false);
            holder.completeBtn.setText("未完成");
        }
    }

    public class GoldTaskViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        public TextView nameTv;
        public TextView descTv;
        public Button completeBtn;
    }

}
