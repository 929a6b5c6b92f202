package com.meldavan.qiguanbang.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.wdigets.defaultview.EmptyView;
import com.meldavan.qiguanbang.wdigets.defaultview.NetErrorView;
import com.meldavan.qiguanbang.wdigets.swiperefresh.TipInfoLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新和分页加载的列表Activity抽象基类, as BaseSwipeRefreshFragment is for fragments. The
 * subclass is an @EActivity without a layout: this class sets getLayoutResId() in onCreate, which
 * needs the ids swiperefreshlayout, listView and tip_info. Pages hold 20 items; a shorter page is
 * the last one.
 */
public abstract class BaseSwipeRefreshActivity<T extends Serializable> extends MerchantActivity
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private static final int MESSAGE_STATE_ERROR = -1;
    private static final int MESSAGE_STATE_MORE = 1;
    private static final int MESSAGE_STATE_FULL = 2;

    /**
     * Made before getAdapter(), so the adapter can be built on this list. It is changed in place and
     * never replaced.
     */
    protected List<T> mDataList;
    protected View mFooterView;
    protected BaseAdapter mAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected TipInfoLayout mTipInfo;
    protected ListView mListView;
    /**
     * 当前页码, from 1
     */
    protected int mCurrentPage = 1;
    protected boolean isFirst = true;
    private boolean isLoading;
    private int dataState = MESSAGE_STATE_ERROR;
    private View mFooterProgressBar;
    private TextView mFooterTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataList = new ArrayList<>();
        mAdapter = getAdapter();
        initService();
        mFooterView = getLayoutInflater().inflate(R.layout.listview_footer, null);
        mFooterProgressBar = mFooterView.findViewById(R.id.listview_foot_progress);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.listview_foot_more);
        // The views are bound inside this call, and initView (so initViews and setupListView) runs
        // before initData.
        setContentView(getLayoutResId());
        requestData();
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
        setupListView();
    }

    protected void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mListView = (ListView) findViewById(R.id.listView);
        mTipInfo = (TipInfoLayout) findViewById(R.id.tip_info);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.brick_red);

        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        };
        NetErrorView netErrorView = new NetErrorView(this);
        netErrorView.setRootViewOnClickListener(retry);
        mTipInfo.setNetErrorContainer(netErrorView);
        EmptyView emptyView = new EmptyView(this);
        emptyView.setEmptyImg(getEmptyViewImgId());
        emptyView.setHint(getEmptyViewHint());
        emptyView.setRootViewOnClickListener(retry);
        mTipInfo.setEmptyViewContainer(emptyView);
    }

    /**
     * Header views must be added before this runs: the adapter is set here.
     */
    protected void setupListView() {
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);
    }

    protected String getEmptyViewHint() {
        return getString(R.string.empty_view_layout_hint);
    }

    protected int getEmptyViewImgId() {
        return R.drawable.empty_img;
    }

    protected abstract void initService();

    protected abstract int getLayoutResId();

    public abstract BaseAdapter getAdapter();

    /**
     * Runs off the UI thread and returns page mCurrentPage; null means the request failed.
     */
    public abstract List<T> getData();

    /**
     * @param position the ListView row, header rows included; header and footer rows never come
     *                 here
     */
    public abstract void onListItemClick(int position);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - mListView.getHeaderViewsCount();
        if (view == mFooterView || index < 0 || index >= mAdapter.getCount()) {
            return;
        }
        onListItemClick(position);
    }

    public void onRequestStart() {
        if (isFirst || mAdapter.getCount() == 0) {
            mTipInfo.setLoading();
        }
        isLoading = true;
        setFooterState(true);
    }

    public void onRequestSuccess() {
        mTipInfo.setHiden();
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        isFirst = false;
    }

    public void onRequestFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        isLoading = false;
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    protected void refresh() {
        mCurrentPage = 1;
        requestData();
    }

    private void setFooterState(boolean loading) {
        mFooterProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mFooterTextView.setText(loading ? R.string.load_ing : R.string.load_full);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is asked for when the footer comes into view, unless the last page is in,
        // a request runs or the list is empty.
        if (mAdapter.getCount() == 0 || dataState == MESSAGE_STATE_FULL || isLoading) {
            return;
        }
        boolean scrollEnd;
        try {
            scrollEnd = view.getPositionForView(mFooterView) == view.getLastVisiblePosition();
        } catch (Exception e) {
            scrollEnd = false;
        }
        if (scrollEnd) {
            // After a failed request, the same page is asked for again.
            if (dataState != MESSAGE_STATE_ERROR) {
                mCurrentPage++;
            }
            requestData();
        }
    }

    /**
     * Page 1 replaces the rows, later pages are appended. An empty list afterwards calls
     * onDataEmpty().
     */
    protected void loadDataSuccess(List<T> datas) {
        if (datas == null) {
            return;
        }
        dataState = datas.size() < 20 ? MESSAGE_STATE_FULL : MESSAGE_STATE_MORE;
        setFooterState(dataState == MESSAGE_STATE_MORE);
        if (mCurrentPage == 1) {
            mDataList.clear();
        }
        mDataList.addAll(datas);
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCount() == 0) {
            onDataEmpty();
        } else {
            mTipInfo.setHiden();
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void onDataEmpty() {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mTipInfo.showEmptyViewContainer();
    }

    /**
     * Loads page mCurrentPage through getData() in the background.
     */
    public void requestData() {
        new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected void onPreExecute() {
                onRequestStart();
            }

            @Override
            protected List<T> doInBackground(Void... params) {
                try {
                    return getData();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<T> result) {
                // The loading tip goes once the request is done. A failure with rows shown marks
                // the page to ask for again.
                onRequestSuccess();
                if (result != null) {
                    loadDataSuccess(result);
                } else if (mAdapter.getCount() == 0) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mTipInfo.showNetErrorContainer();
                } else {
                    dataState = MESSAGE_STATE_ERROR;
                    setFooterState(false);
                }
                onRequestFinish();
            }
        }.execute();
    }
}
