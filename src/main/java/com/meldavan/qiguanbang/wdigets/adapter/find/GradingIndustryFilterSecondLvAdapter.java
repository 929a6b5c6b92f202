/*
 * Binds Industry items to second-level filter rows, each with a select label showing whether the
 * industry's name is in a list the caller supplies. Selection is matched by name through
 * List.contains, not by position, so two industries with equal names show the same state. The
 * caller passes the list to setSelectedIndustryNameList. The adapter keeps that reference and
 * reads it on every bind, so later changes to the list show once rows are bound again.
 */
package com.meldavan.qiguanbang.wdigets.adapter.find;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.Industry;

import java.util.List;

public class GradingIndustryFilterSecondLvAdapter extends ViewHolderArrayAdapter<GradingIndustryFilterSecondLvAdapter.GradingIndustryFilterSecondLvViewHolder, Industry> {

    /**
     * Must be non-null before any row is bound, because fillViewHolder calls contains on it.
     */
    private List<String> selectedIndustryNameList;

    public GradingIndustryFilterSecondLvAdapter(Context context, List<Industry> data) {
        super(context, R.layout.item_grading_industry_filter_second_level, data);
    }

    public List<String> selectedIndustryNameList() {
        return selectedIndustryNameList;
    }

    public void setSelectedIndustryNameList(List<String> selectedIndustryNameList) {
        this.selectedIndustryNameList = selectedIndustryNameList;
    }

    @Override
    protected GradingIndustryFilterSecondLvViewHolder initViewHolder(View view) {
        GradingIndustryFilterSecondLvViewHolder holder = new GradingIndustryFilterSecondLvViewHolder();
        holder.industryTv = (TextView) view.findViewById(R.id.industry_tv);
        holder.selectTv = (TextView) view.findViewById(R.id.select_tv);
        return holder;
    }

    @Override
    protected void fillViewHolder(GradingIndustryFilterSecondLvViewHolder holder, int position) {
        Industry industry = getItem(position);
        holder.industryTv.setText(industry.getName());

        // Selected rows read 已选择 (selected) in brick red on the pressed background. All other rows
        // read 选择 (select) in black on the normal background. Both branches set text, colour and
        // background, so no styling carries over from an earlier bind of the same holder.
        if (selectedIndustryNameList.contains(industry.getName())) {
            holder.selectTv.setText("已选择");
            holder.selectTv.setTextColor(getContext().getResources().getColor(R.color.brick_red));
            holder.selectTv.setBackgroundResource(R.drawable.grading_industry_filter_select_btn_pressed_bg);
        } else {
            holder.selectTv.setText("选择");
            holder.selectTv.setTextColor(getContext().getResources().getColor(R.color.black));
            holder.selectTv.setBackgroundResource(R.drawable.grading_industry_filter_select_btn_normal_bg);
        }
    }

    public class GradingIndustryFilterSecondLvViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        public TextView industryTv;
        public TextView selectTv;
    }
}
