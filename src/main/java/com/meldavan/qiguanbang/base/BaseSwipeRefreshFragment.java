/*
 * Loads a list of T page by page on background AsyncTasks, shows the rows through the subclass's
 * adapter, and switches between a loading tip, an empty view and a net-error view. onCreate builds
 * the empty mDataList, the adapter and the service. onViewCreated finds the views, wires the list,
 * then runs loadCache and requestData. Each request calls onRequestStart on the UI thread, getData
 * on a worker thread, and then onRequestSuccess, either loadDataSuccess or the error branch, and
 * onRequestFinish. mCurrentPage, mState and dataState are shared by these steps and by
 * onScrollStateChanged, which decides whether reaching the footer loads the next page; a pull or
 * refresh() resets the page to 1 so the next result replaces the list.
 */
package com.meldavan.qiguanbang.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.MerchantFragment;
import com.meldavan.qiguanbang.util.GitViewUtils;
import com.meldavan.qiguanbang.wdigets.defaultview.EmptyView;
import com.meldavan.qiguanbang.wdigets.defaultview.NetErrorView;
import com.meldavan.qiguanbang.wdigets.swiperefresh.TipInfoLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新和分页加载的列表Fragment抽象基类
 */
public abstract class BaseSwipeRefreshFragment<T extends Serializable> extends MerchantFragment
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * 因为网络异常而出发的view, 用与外侧判断消息加载状态
     */
    public static final int MESSAGE_STATE_ERROR = -1;
    /**
     * 加载完毕, 但是没列表没有数据
     */
    public static final int MESSAGE_STATE_EMPTY = 0;
    /**
     * 加载完毕, 列表有数据, 但是没有加载完
     */
    public static final int MESSAGE_STATE_MORE = 1;
    /**
     * 加载完毕, 列表有数据, 且已经加载完
     */
    public static final int MESSAGE_STATE_FULL = 2;
    /**
     * onRequestStart sets mState to STATE_LOADING and onRequestFinish sets it to STATE_LOADED;
     * onScrollStateChanged ignores the bottom while it is loading, so scrolling starts no
     * overlapping page request.
     */
    protected static final int STATE_NONE = -1;
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_LOADED = 1;
    public static final int LISTVIEW_ACTION_NONE = -1;
    public static final int LISTVIEW_ACTION_INIT = 1;
    public static final int LISTVIEW_ACTION_REFRESH = 2;
    public static final int LISTVIEW_ACTION_SCROLL = 3;
    /**
     * 消息列表下拉以加载集合
     */
    protected List<T> mDataList;
    /**
     * Inflated in onCreateView and added under the list in setupListView. Its progress bar and
     * text show "loading" or "full", and tapping it requests the current page again.
     */
    protected View mFooterView;
    protected BaseAdapter mAdapter;
    protected int mState = STATE_NONE;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected TipInfoLayout mTipInfo;
    protected ListView mListView;
    private int mListViewAction = LISTVIEW_ACTION_NONE;
    /**
     * 消息列表加载标志
     */
    private int dataState = MESSAGE_STATE_ERROR;
    /**
     * 当前消息列表页码
     */
    protected int mCurrentPage = 1;
    private View mFooterProgressBar;
    private TextView mFooterTextView;
    /**
     * Stays true until the first onRequestSuccess. While it is true, onRequestStart shows the
     * full-screen loading tip even if cached rows are already listed.
     */
    protected boolean isFirst = true;
    /**
     * Found with a plain findViewById, so it is null when the layout lacks the view;
     * showAddedCount checks for that.
     */
    private TextView addedCountTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before getAdapter and initService run, so those subclass hooks can already use
        // the list.
        mDataList = new ArrayList<>();
        mAdapter = getAdapter();
        initService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent because ListView.addFooterView attaches it later. It is built
        // here so initView and setupListView find it ready.
        mFooterView = inflater.inflate(R.layout.listview_footer, null);
        mFooterProgressBar = mFooterView.findViewById(R.id.listview_foot_progress);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.listview_foot_more);
        // The layout from getLayoutResId must contain the swiperefreshlayout, listView and
        // tip_info views, because initView looks them up.
        return inflater.inflate(getLayoutResId(), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);

        // Runs after initView, which sets mListView and mSwipeRefreshLayout.
        setupListView();

        if (mListViewAction == LISTVIEW_ACTION_REFRESH) {
            setSwipeRefreshLoadingState();
        }
        // The cache task and the network task run separately. Cache rows are appended when they
        // arrive, and a page-1 network result clears mDataList before adding its own rows.
        loadCache();
        requestData();
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) GitViewUtils.findViewById(view, R.id.swiperefreshlayout);
        addedCountTv = (TextView) view.findViewById(R.id.added_count_tv);
        mListView = (ListView) GitViewUtils.findViewById(view, R.id.listView);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.brick_red);
        mTipInfo = (TipInfoLayout) GitViewUtils.findViewById(view, R.id.tip_info);
        initFooterView();
        initTipInfoNetErrorContainer();
        initTipInfoEmptyViewContainer();
    }

    /**
     * After a failed request, dataState stays ERROR and the page is unchanged, so this tap retries
     * the same page.
     */
    protected void initFooterView() {
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * The net-error view fills the screen when a request fails with no rows listed; tapping it
     * retries the current page.
     */
    protected void initTipInfoNetErrorContainer() {
        NetErrorView netErrorView = new NetErrorView(getActivity());
        netErrorView.setRootViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        mTipInfo.setNetErrorContainer(netErrorView);
    }

    protected void initTipInfoEmptyViewContainer() {
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setEmptyImg(getEmptyViewImgId());
        emptyView.setHint(getEmptyViewHint());
        emptyView.setRootViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        mTipInfo.setEmptyViewContainer(emptyView);
    }

    /**
     * Subclasses override this hook, and getEmptyViewImgId below, to change the empty view's text
     * or image.
     */
    protected String getEmptyViewHint() {
        return getString(R.string.empty_view_layout_hint);
    }

    protected int getEmptyViewImgId() {
        return R.drawable.empty_img;
    }

    /**
     * 生成返回的Adapter实例
     *
     * @return adapter的实例
     */
    protected abstract BaseAdapter getAdapter();

    /**
     * 生成返回的Service实例
     */
    protected abstract void initService();

    /**
     * 生成相应的列表数据或者加载相应的服务滴啊用
     *
     * @return
     */
    protected abstract List<T> getData();

    /**
     * Fragment的Layout的Id
     *
     * @return
     */
    protected abstract int getLayoutResId();

    protected void setupListView() {
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        // The footer is added before setAdapter, which older Android versions require for footers.
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);
    }

    /**
     * onPostExecute calls this first on every result, null or not, so the loading tip is hidden
     * and isFirst cleared even when the request failed.
     */
    protected void onRequestSuccess() {
        mTipInfo.setHiden();
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        isFirst = false;
    }

    public void onRequestFailure() {
        mTipInfo.showNetErrorContainer();
        makeToast("网络错误");
    }

    public void onRequestStart() {
        // The full-screen loading tip appears only on the first load or when the list is empty;
        // otherwise only the footer switches to its loading state.
        if (isFirst || mAdapter.getCount() == 0) {
            mTipInfo.setLoading();
        }
        mState = STATE_LOADING;
        setFooterLoadingState();
    }

    public void onRequestFinish() {
        setSwipeRefreshLoadedState();
        mState = STATE_LOADED;
        if (mCurrentPage == 1) {// 第一页请求结束后获取新增数量
            fetchAddedCount();
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 makes loadDataSuccess clear the old rows instead of appending.
        mCurrentPage = 1;
        requestData();
    }

    void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // Disabled while refreshing so another pull cannot start a second request;
            // setSwipeRefreshLoadedState re-enables it.
            mSwipeRefreshLayout.setEnabled(false);
        }

    }

    void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    void setFooterFullState() {
        if (mFooterView != null) {
            mFooterProgressBar.setVisibility(View.GONE);
            mFooterTextView.setText(R.string.load_full);
        }
    }

    void setFooterLoadingState() {
        if (mFooterView != null) {
            mFooterProgressBar.setVisibility(View.VISIBLE);
            mFooterTextView.setText(R.string.load_ing);
        }
    }

    /**
     * 列表item点击处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The footer has its own click listener, which retries the request.
        if (view == mFooterView)
            return;

        // Header rows come before the adapter's items; onListItemClick still gets the list position.
        int index = position - mListView.getHeaderViewsCount();
        // Example: with one header, position 0 gives index -1 and is ignored, and position 3 gives
        // index 2, which is kept only if the adapter has at least 3 rows.
        if (index < 0 || index >= mAdapter.getCount())
            return;
        Object data = mAdapter.getItem(index);
        if (data == null) {
            return;
        }
        onListItemClick(position);
    }

    /**
     * @param position position
     */
    protected abstract void onListItemClick(int position);

    /**
     * 列表滚动事件
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With no rows there is nothing to page; the first load comes from onViewCreated or a
        // refresh.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }

        // 判断是否滚动到底部
        boolean scrollEnd = false;
        try {
            // The footer's position equals the last visible position once the footer is on screen.
            // Any exception from this check counts as not at the bottom.
            if (view.getPositionForView(mFooterView) == view.getLastVisiblePosition())
                scrollEnd = true;
        } catch (Exception e) {
            scrollEnd = false;
        }

        // A FULL state ends paging, because the last page had fewer than 20 rows.
        if (dataState == MESSAGE_STATE_FULL || dataState == MESSAGE_STATE_EMPTY) {
            return;
        }

        if (mState == STATE_LOADING) {
            return;
        }

        if (scrollEnd) {
            // The page is incremented before the request, so loadDataSuccess sees a page above 1
            // and appends. After a failed request, the same page is asked for again.
            if (dataState != MESSAGE_STATE_ERROR) {
                // Example: page 2 returned 20 rows (MORE), so reaching the footer asks for page 3;
                // if page 3 failed, the next time the footer is reached page 3 is asked for again.
                mCurrentPage++;
            }
            requestData();
        }
    }

    protected void loadDataSuccess(List<T> datas) {
        if (datas != null) {
            // A page under 20 rows marks the list full. For example, 20 rows give MORE and keep
            // the footer loading, while 7 rows give FULL and the "load_full" text. A null list
            // changes nothing.
            if (datas.size() < 20) {
                dataState = MESSAGE_STATE_FULL;
                setFooterFullState();
            } else {
                dataState = MESSAGE_STATE_MORE;
                setFooterLoadingState();
            }
            if (mCurrentPage == 1) {
                mDataList.clear();// 先清除原有數據
            }
            mDataList.addAll(datas);
            mAdapter.notifyDataSetChanged();

            // The check runs after merging. Example: page 1 with 0 rows sets FULL, clears the list
            // and leaves a count of 0, so the empty view replaces the list.
            if (mAdapter.getCount() == 0) {
                showEmptyView();
            } else {
                mTipInfo.setHiden();
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 利用AsyncTask异步获取数据
     */
    protected void requestData() {
        // onPreExecute and onPostExecute run on the UI thread; only getData runs on the worker
        // thread.
        new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                onRequestStart();
            }

            @Override
            protected List<T> doInBackground(Void... params) {
                List<T> datas = null;
                try {
                    // An exception from getData becomes a null result, which onPostExecute treats
                    // as a failure.
                    datas = getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return datas;
            }

            @Override
            protected void onPostExecute(List<T> result) {
                // The loading tip goes once the request is done. A null result means failure. With
                // no rows, the net-error screen is shown; otherwise only the footer text changes.
                // dataState marks the error, so the page that failed stays current.
                onRequestSuccess();
                if (result != null) {
                    loadDataSuccess(result);
                } else {
                    dataState = MESSAGE_STATE_ERROR;
                    if (mAdapter.getCount() == 0) {
                        showNetErrorView();
                    } else {
                        setFooterFullState();
                    }
                }
                // Runs after both branches, so the refresh spinner stops and mState returns to
                // STATE_LOADED whatever the result.
                onRequestFinish();
            }
        }.execute();
    }

    /**
     * Does the same as a pull (onRefresh), and also shows the spinner when the list action is
     * REFRESH.
     */
    protected void refresh() {
        if (mListViewAction == LISTVIEW_ACTION_REFRESH) {
            setSwipeRefreshLoadingState();
        }
        mCurrentPage = 1;
        requestData();
    }

    /**
     * 读取缓存数据
     */
    protected void loadCache() {
        // Unlike requestData, this task has no onPreExecute, so reading the cache shows no loading
        // tip and leaves mState unchanged.
        new AsyncTask<Void, Void, List<T>>() {

            @Override
            protected List<T> doInBackground(Void... params) {
                List<T> datas = null;
                try {
                    datas = getDataFromCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return datas;
            }

            @Override
            protected void onPostExecute(List<T> result) {
                super.onPostExecute(result);
                if (result != null) {
                    // Cached rows are appended without clearing and without touching dataState or
                    // the tips.
                    mDataList.addAll(result);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * The default has no cache, so loadCache adds nothing; subclasses return stored rows here.
     */
    protected List<T> getDataFromCache() {
        return null;
    }

    protected void showEmptyView() {
        // The list is hidden so the tip layout's empty container is what the user sees.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mTipInfo.showEmptyViewContainer();
    }

    protected void showNetErrorView() {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mTipInfo.showNetErrorContainer();
    }

    /**
     * Called after each page-1 request finishes; the default does nothing, and subclasses report a
     * count through showAddedCount.
     */
    protected void fetchAddedCount() {
    }

    protected void showAddedCount(int addedCount) {
        // A count of zero or less, or a layout without the view, shows nothing.
        if (addedCount > 0 && addedCountTv != null) {
            addedCountTv.setText("发现" + addedCount + "条更新");
            // Fades in over 800 ms, becomes visible as the fade starts, and calls hideAddedCount
            // when the fade ends.
            YoYo.with(Techniques.FadeIn).duration(800).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    addedCountTv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    hideAddedCount();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).playOn(addedCountTv);
        }
    }

    protected void hideAddedCount() {
        // Waits 1000 ms and fades out over 1000 ms, so the banner is gone about 2.8 s after
        // showAddedCount starts.
        YoYo.with(Techniques.FadeOut).delay(1000).duration(1000).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                addedCountTv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(addedCountTv);
    }

}
