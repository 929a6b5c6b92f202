/*
 * Binds Industry items to the first-level rows of the grading industry filter and highlights at
 * most one row. The caller stores the chosen position with setSelectedIndex. fillViewHolder
 * compares each row's position against that stored value, so the highlight only moves once rows
 * are bound again.
 */
package com.meldavan.qiguanbang.wdigets.adapter.find;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovex.android.widgets.ViewHolderArrayAdapter;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.entity.Industry;
import com.meldavan.qiguanbang.util.text.FontHelper;

import java.util.List;

public class GradingIndustryFilterFirstLvAdapter extends ViewHolderArrayAdapter<GradingIndustryFilterFirstLvAdapter.GradingIndustryFilterFirLvViewHolder, Industry> {

    /**
     * Position of the highlighted row. The default of -1 matches no position, so no row is
     * highlighted until one is set.
     */
    private int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public GradingIndustryFilterFirstLvAdapter(Context context, List<Industry> data) {
        super(context, R.layout.item_grading_industry_filter_first_level, data);
    }

    @Override
    protected GradingIndustryFilterFirLvViewHolder initViewHolder(View view) {
        GradingIndustryFilterFirLvViewHolder holder = new GradingIndustryFilterFirLvViewHolder();
        holder.rootView = (LinearLayout) view.findViewById(R.id.root_view);
        holder.industryTv = (TextView) view.findViewById(R.id.industry_tv);
        return holder;
    }

    @Override
    protected void fillViewHolder(GradingIndustryFilterFirLvViewHolder holder, int position) {
        Industry industry = getItem(position);
        holder.industryTv.setText(industry.getName());

        // The selected row gets an opaque white background and a bold name, and every other row
        // gets opaque light grey and normal weight. Both branches set both properties, so a holder
        // that was earlier bound as the selected row loses that styling.
        if (position == selectedIndex) {
            holder.rootView.setBackgroundColor(0xffffffff);
            FontHelper.setBold(holder.industryTv);
        } else {
            holder.rootView.setBackgroundColor(0xffdedede);
            FontHelper.setBold(holder.industryTv, false);
        }
    }

    public class GradingIndustryFilterFirLvViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        public LinearLayout rootView;
        public TextView industryTv;
    }
}
