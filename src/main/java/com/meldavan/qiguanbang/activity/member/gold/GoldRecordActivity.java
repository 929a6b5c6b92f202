/*
 * Shows gold records as a paged swipe-refresh list on BaseSwipeRefreshActivity, with its own
 * layout and divider styling. The base class owns mDataList, mCurrentPage and the views. This
 * class creates the service, wraps mDataList in GoldRecordAdapter and returns one page of records
 * per getData call.
 */
package com.meldavan.qiguanbang.activity.member.gold;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.entity.gold.GoldRecord;
import com.meldavan.qiguanbang.service.member.gold.GoldServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.gold.GoldRecordAdapter;

import java.util.List;

import org.androidannotations.annotations.EActivity;

/**
 * <p/>
 * Description:金币记录
 * <p/>
 */
@EActivity
public class GoldRecordActivity extends BaseSwipeRefreshActivity<GoldRecord> {

    private GoldServiceImpl goldService;

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.gold_record_activity_title);
    }

    @Override
    protected void setupListView() {
        super.setupListView();
        // Rows are separated by a drawable one pixel high. The footer divider is turned off, and
        // the selector and footer background are made transparent, so pressed rows and the footer
        // add no colour.
        mListView.setDivider(ContextCompat.getDrawable(this, R.drawable.divider_horizontal_padding_layer_list));
        mListView.setDividerHeight(1);
        mListView.setFooterDividersEnabled(false);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mFooterView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initService() {
        // Has to precede getData, which calls goldService.
        goldService = new GoldServiceImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gold_record;
    }

    @Override
    public BaseAdapter getAdapter() {
        return new GoldRecordAdapter(this, mDataList);
    }

    @Override
    public List<GoldRecord> getData() {
        // Loads the page numbered mCurrentPage through a call that returns its handler directly,
        // and returns that page's parsed items.
        return goldService.queryGoldRecord(mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {

    }
}
