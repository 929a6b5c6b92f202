/*
 * Base fragment for a vertical pull-to-refresh list. onCreate takes the adapter and service from
 * the subclass; once the view exists it wires the views, then starts an async cache read and an
 * async server request. Both put rows into mDataList and notify mAdapter, so the adapter must read
 * from mDataList for rows to appear. A request result replaces the list on page 1 and is appended
 * on later pages; a null result shows the error view only when nothing is listed.
 */
package com.meldavan.qiguanbang.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.MerchantFragment;
import com.meldavan.qiguanbang.wdigets.swiperefresh.TipInfoLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshRecycleFragment<T extends Serializable> extends MerchantFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    public static final int MESSAGE_STATE_ERROR = -1;
    public static final int MESSAGE_STATE_EMPTY = 0;
    public static final int MESSAGE_STATE_MORE = 1;
    public static final int MESSAGE_STATE_FULL = 2;
    public static final int LISTVIEW_ACTION_SCROLL = 3;
    public static final int LISTVIEW_ACTION_REFRESH = 2;
    public static final int LISTVIEW_ACTION_INIT = 1;
    public static final int LISTVIEW_ACTION_NONE = -1;

    protected static final int STATE_LOADED = 1;
    protected static final int STATE_NONE = -1;
    protected static final int STATE_LOADING = 0;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected TipInfoLayout mTipInfo;
    protected RecyclerView.Adapter mAdapter;
    /**
     * Shared by the cache load and the request; page 1 results clear it first.
     */
    protected List<T> mDataList = new ArrayList<>();
    protected int mState = STATE_NONE;
    private int mListViewAction = LISTVIEW_ACTION_NONE;
    private int dataState = STATE_NONE;
    /**
     * One-based; onRefresh resets it to 1, which makes loadDataSuccess replace the rows rather
     * than append.
     */
    protected int mCurrentPage = 1;
    /**
     * Stays true until the first request returns, so the loading tip shows on the first load even
     * if cached rows are already listed.
     */
    protected boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupRecycleView calls getAdapter again, so it should return this same instance, or
        // notifyDataSetChanged reaches an adapter the RecyclerView is not using.
        mAdapter = getAdapter();
        initService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are found before the async loads start, because their main-thread callbacks use
        // mTipInfo and mSwipeRefreshLayout.
        findViews(view);
        setupRecycleView();
        //初始化异步加载数据完毕的loading
        if (mListViewAction == LISTVIEW_ACTION_REFRESH) {
            setSwipeRefreshLoadingState();
        }
        // The cache read and the request run as separate AsyncTasks started one after another.
        loadCache();
        requestData();
    }

    private void findViews(View view) {
        // The layout must contain these ids; a missing swipe_layout fails on the very next call.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mTipInfo = (TipInfoLayout) view.findViewById(R.id.tip_info);
    }

    private void setupRecycleView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(getAdapter());
    }

    /**
     * 设置滑动刷新加载框
     */
    void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // Disabled while spinning so another pull can't start during the load.
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    protected abstract RecyclerView.Adapter getAdapter();

    protected abstract int getLayoutResId();

    protected abstract List<T> getData();

    protected abstract void initService();

    protected void loadCache() {
        new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... params) {
                // Exceptions are printed and treated as no cache; a null result adds nothing.
                List<T> list = null;
                try {
                    list = getDataFromCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<T> ts) {
                super.onPostExecute(ts);
                if (ts != null) {
                    mDataList.addAll(ts);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Runs on the background thread; the default has no cache, so override it to return stored
     * rows.
     */
    protected List<T> getDataFromCache() {
        return null;
    }

    /**
     * 从服务器中请求数据
     */
    protected void requestData() {
        new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before doInBackground, so onRequestStart
                // may change views.
                onRequestStart();
            }

            @Override
            protected List<T> doInBackground(Void... params) {
                List<T> data = null;
                try {
                    // Runs off the main thread; any exception turns into null, which onPostExecute
                    // treats as failure.
                    data = getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            protected void onPostExecute(List<T> data) {
                // The loading tip and the pull spinner go once the request is done. Null counts as
                // failure. The error view appears only when there are no rows to show; otherwise
                // the existing rows stay.
                mSwipeRefreshLayout.setRefreshing(false);
                // Runs for null results too, hiding the tip and clearing isFirst before the
                // failure check.
                onRequestSuccess();
                if (data != null) {
                    loadDataSuccess(data);
                }else{
                    // A failed refresh with 10 rows listed keeps them; with 0 rows the error view
                    // is shown.
                    if (mAdapter.getItemCount()==0){
                        showNetErrorView();
                    }
                }
            }
        }.execute();
    }

    /**
     * 开始请求数据时的UI逻辑，列表为空时显示加载提示
     */
    public void onRequestStart() {
        // The tip shows on the first request or when the list is empty; a refresh with rows listed
        // shows only the swipe spinner.
        if (isFirst || mAdapter.getItemCount()==0){
            mTipInfo.setLoading();
        }
        mState = STATE_LOADING;
    }

    /**
     * 隐藏提示并显示列表
     */
    protected void onRequestSuccess() {
        mTipInfo.setHiden();
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        isFirst = false;
    }

    /**
     * 下拉刷新，从第一页重新请求数据
     */
    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        requestData();
    }


    /**
     * 从网络请求数据成功后，对列表的操作
     */
    protected void loadDataSuccess(List<T> data) {
        if (data != null) {
            // Page 1 replaces and later pages append: 20 rows on page 1 and then 20 on page 2 give
            // 40.
            if (mCurrentPage == 1) {
                mDataList.clear();
            }
            mDataList.addAll(data);
            mAdapter.notifyDataSetChanged();
            // Checked after merging, so an empty page 2 following a full page 1 still shows the
            // list.
            if (mAdapter.getItemCount() == 0) {
                showEmptyView();
            } else {
                mTipInfo.setHiden();
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void showNetErrorView() {
        // Hides the whole list area so only the tip container's error view shows.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mTipInfo.showNetErrorContainer();
    }

    protected void showEmptyView() {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mTipInfo.showEmptyViewContainer();
    }
}
