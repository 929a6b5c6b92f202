/*
 * Loads the first-level industries from the local IndustryDao and, for the chosen one, its
 * children into the right-hand list. Both adapters read the activity's own lists, which are
 * cleared and refilled in place. The second adapter is handed the list that taps toggle and is
 * redrawn after each toggle. initView builds the adapters before initData fills the lists and
 * selects the first entry.
 */
package com.meldavan.qiguanbang.activity.tools.filter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.dataBase.IndustryDao;
import com.meldavan.qiguanbang.entity.Industry;
import com.meldavan.qiguanbang.wdigets.adapter.find.GradingIndustryFilterFirstLvAdapter;
import com.meldavan.qiguanbang.wdigets.adapter.find.GradingIndustryFilterSecondLvAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * Picks industries in two levels: a first-level industry on the left lists its second-level ones on
 * the right, where a tap selects or unselects one. Submit returns RESULT_OK with the selected
 * names joined by "," as "selected_industry".
 */
@EActivity(R.layout.activity_grading_industry_filter)
public class GradingIndustryFilterActivity extends MerchantActivity {

    /**
     * Names selected before, shown as selected; may be absent.
     */
    @Extra
    protected ArrayList<String> selectedIndustryNameList;

    @ViewById(R.id.first_level_lv)
    protected ListView firstLevelLv;
    @ViewById(R.id.second_level_lv)
    protected ListView secondLevelLv;

    private IndustryDao industryDao;
    private List<Industry> firstLevelList = new ArrayList<>();
    private List<Industry> secondLevelList = new ArrayList<>();
    private GradingIndustryFilterFirstLvAdapter firstLvAdapter;
    private GradingIndustryFilterSecondLvAdapter secondLvAdapter;

    @Override
    protected void initView() {
        super.initView();
        // Starting with an empty list lets the toggle and the join below run without null checks.
        if (selectedIndustryNameList == null) {
            selectedIndustryNameList = new ArrayList<>();
        }
        firstLvAdapter = new GradingIndustryFilterFirstLvAdapter(this, firstLevelList);
        secondLvAdapter = new GradingIndustryFilterSecondLvAdapter(this, secondLevelList);
        secondLvAdapter.setSelectedIndustryNameList(selectedIndustryNameList);
        firstLevelLv.setAdapter(firstLvAdapter);
        secondLevelLv.setAdapter(secondLvAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.grading_industry_filter_activity_title);
        industryDao = new IndustryDao(this);
        addAll(firstLevelList, industryDao.queryByLevel(Industry.LEVEL_FIRST));
        // Shows the children of the first entry at once; with no first-level rows the guard below
        // returns.
        onFirstLevelItemClick(0);
    }

    /**
     * Clears and refills in place, so each adapter keeps reading the same list; a null query
     * result leaves the list empty.
     */
    private static void addAll(List<Industry> list, List<Industry> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
    }

    @ItemClick(R.id.first_level_lv)
    protected void onFirstLevelItemClick(int position) {
        // Guards the call from initData, where position 0 may not exist in an empty list.
        if (position >= firstLevelList.size()) {
            return;
        }
        firstLvAdapter.setSelectedIndex(position);
        firstLvAdapter.notifyDataSetChanged();
        addAll(secondLevelList, industryDao.queryChildren(firstLevelList.get(position).getId()));
        secondLvAdapter.notifyDataSetChanged();
        // Jumps the right-hand list back to its top for the new parent.
        secondLevelLv.setSelection(0);
    }

    @ItemClick(R.id.second_level_lv)
    protected void onSecondLevelItemClick(int position) {
        // Selection is kept by name, so two second-level industries with the same name under
        // different parents count as one.
        String name = secondLevelList.get(position).getName();
        // remove returns false when the name wasn't selected, so one tap adds it and the next
        // removes it.
        if (!selectedIndustryNameList.remove(name)) {
            selectedIndustryNameList.add(name);
        }
        secondLvAdapter.notifyDataSetChanged();
    }

    @Click(R.id.submit_tv)
    protected void onSubmitTvClick() {
        Intent data = new Intent();
        // Example: ["A", "B"] gives "A,B"; with nothing selected it gives "".
        data.putExtra("selected_industry", TextUtils.join(",", selectedIndustryNameList));
        setResult(RESULT_OK, data);
        finish();
    }
}
