/*
 * Shows the user's exchange history as a paged swipe-refresh list built on
 * BaseSwipeRefreshActivity. The base class holds mDataList, mCurrentPage and the list view. This
 * subclass supplies the service, an adapter over mDataList, one page of records per getData call,
 * and the image and hint shown when the list is empty.
 */
package com.meldavan.qiguanbang.activity.member.gold;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.BaseAdapter;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.base.BaseSwipeRefreshActivity;
import com.meldavan.qiguanbang.entity.gold.ExchangeRecord;
import com.meldavan.qiguanbang.service.member.gold.GoldServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.gold.ExchangeRecordAdapter;

import java.util.List;

import org.androidannotations.annotations.EActivity;

/**
 * <p/>
 * Description:兑换记录
 * <p/>
 */
@EActivity
public class ExchangeRecordActivity extends BaseSwipeRefreshActivity<ExchangeRecord>{

    private GoldServiceImpl goldService;

    @Override
    protected void initData() {
        super.initData();
        titleTv.setText(R.string.exchange_record_activity_title);
    }

    @Override
    protected void initService() {
        // getData uses goldService, so this has to run before any page is loaded.
        goldService = new GoldServiceImpl(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_swipe_refresh;
    }

    @Override
    public BaseAdapter getAdapter() {
        return new ExchangeRecordAdapter(this, mDataList);
    }

    @Override
    protected void setupListView() {
        super.setupListView();
        // A transparent divider leaves rows with no visible separator line.
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public List<ExchangeRecord> getData() {
        // Returns the parsed records for mCurrentPage straight from the service call, which hands
        // back its response handler directly rather than through a callback.
        return goldService.queryExchangeRecord(mCurrentPage).getParsedItems();
    }

    @Override
    public void onListItemClick(int position) {

    }

    @Override
    protected int getEmptyViewImgId() {
        return R.drawable.exchange_record_empty_img;
    }

    @Override
    protected String getEmptyViewHint() {
        return getString(R.string.exchange_record_activity_empty_view_hint);
    }
}
