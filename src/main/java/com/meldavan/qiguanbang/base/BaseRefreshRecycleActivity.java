/*
 * Abstract base for a list screen with pull-to-refresh. It declares the state codes, views and
 * list state that subclasses work with, and leaves the adapter, data fetch, service setup, layout
 * and item clicks to them. onRefresh does nothing here, and these codes have the same values as in
 * BaseRefreshRecycleFragment.
 */
package com.meldavan.qiguanbang.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.wdigets.swiperefresh.TipInfoLayout;

import java.io.Serializable;
import java.util.List;

/**
 * 带有下拉刷新的列表activity
 */
public abstract class BaseRefreshRecycleActivity<T extends Serializable> extends MerchantActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Message states for a load result: error -1, empty 0, more 1, full 2.
     */
    public static final int MESSAGE_STATE_ERROR = -1;
    public static final int MESSAGE_STATE_EMPTY = 0;
    public static final int MESSAGE_STATE_MORE = 1;
    public static final int MESSAGE_STATE_FULL = 2;
    /**
     * List action codes form a separate group; REFRESH (2) equals MESSAGE_STATE_FULL, so the two
     * groups must not be compared with each other.
     */
    public static final int LISTVIEW_ACTION_SCROLL = 3;
    public static final int LISTVIEW_ACTION_REFRESH = 2;
    public static final int LISTVIEW_ACTION_INIT = 1;
    public static final int LISTVIEW_ACTION_NONE = -1;

    /**
     * Package-private load states used for mState and dataState.
     */
    static final int STATE_LOADED = 1;
    static final int STATE_NONE = -1;
    static final int STATE_LOADING = 0;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected View mFooterView;
    protected TipInfoLayout mTipInfo;
    protected RecyclerView.Adapter mAdapter;
    protected List<T> mDataList;
    private int mState = STATE_NONE;
    private int mListViewAction = LISTVIEW_ACTION_NONE;
    private TextView mFooterTextView;
    private View mFooterProgressBar;
    private int dataState = STATE_NONE;
    /**
     * One-based page index.
     */
    protected int mCurrentPage = 1;
    private boolean isFirst = true;

    public abstract RecyclerView.Adapter getAdapter();

    public abstract List<T> getData();

    protected abstract void initService();


    /**
     * Reloads nothing by default; subclasses override it to refresh.
     */
    @Override
    public void onRefresh() {
    }

    protected abstract int getLayoutResId();

    /**
     * Receives the row position that was clicked.
     */
    public abstract void onListItemClick(int position);


}
