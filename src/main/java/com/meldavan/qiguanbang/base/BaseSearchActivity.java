/*
 * Drives a keyword search screen whose results load page by page into a list. A search from the
 * keyboard, a pull on the list, a scroll to the footer, or a tap on the footer or error view each
 * ends in requestData. requestData runs the subclass's getData off the main thread, then passes
 * the rows to loadDataSuccess or switches to the error view. mCurrentPage, dataState and mState
 * are shared between the scroll listener and the request callbacks. Page 1 replaces the list,
 * later pages append, and a page shorter than 20 rows marks the end. While the list is hidden, a
 * tip layout swaps between default, loading, empty and network-error views.
 */
package com.meldavan.qiguanbang.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovex.android.widget.edittext.CleanableEditText;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.FeedbackActionImpl;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.util.ToastHelper;
import com.meldavan.qiguanbang.wdigets.defaultview.NetErrorView;
import com.meldavan.qiguanbang.wdigets.swiperefresh.search.SearchDefaultView;
import com.meldavan.qiguanbang.wdigets.swiperefresh.search.SearchEmptyView;
import com.meldavan.qiguanbang.wdigets.swiperefresh.search.SearchTipInfoLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type held in mDataList; subclasses supply the layout, service setup, adapter, data
 * fetch, item click and feedback type.
 */
public abstract class BaseSearchActivity<T extends Serializable> extends
		MerchantActivity implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * ListView无操作
	 */
	public static final int LISTVIEW_ACTION_NONE = -1;
	/**
	 * ListView初始化
	 */
	public static final int LISTVIEW_ACTION_INIT = 1;
	/**
	 * ListView正在刷新
	 */
	public static final int LISTVIEW_ACTION_REFRESH = 2;
	/**
	 * ListView正在滚动
	 */
	public static final int LISTVIEW_ACTION_SCROLL = 3;
	/**
	 * 无数据
	 */
	public static final int MESSAGE_STATE_EMPTY = 0;
	/**
	 * 有更多数据
	 */
	public static final int MESSAGE_STATE_MORE = 1;
	/**
	 * 数据已满
	 */
	public static final int MESSAGE_STATE_FULL = 2;
	/**
	 * 加载出错
	 */
	public static final int MESSAGE_STATE_ERROR = -1;

	/**
	 * Load phase kept in mState; onScrollStateChanged ignores scrolls while it is STATE_LOADING,
	 * so a second page request is not started over a running one.
	 */
	static final int STATE_LOADING = 0;
	static final int STATE_LOADED = 1;
	static final int STATE_NONE = -1;


	protected SwipeRefreshLayout mSwipeRefreshLayout;
	protected ListView mListView;
	protected View mFooterView;
	private TextView mFooterTextView;
	private View mFooterProgressBar;

	protected BaseAdapter mAdapter;
	protected List<T> mDataList;
	private int mListViewAction = LISTVIEW_ACTION_NONE;
	private int mState = STATE_NONE;

	private FeedbackActionImpl feedbackAction;

	/**
	 * Result of the last request as a MESSAGE_STATE value; it decides whether reaching the footer
	 * loads more and whether the page number advances first.
	 */
	private int dataState = STATE_NONE;

	/**
	 * Page for the next getData call, starting at 1; onRefresh and refresh reset it,
	 * onScrollStateChanged increments it.
	 */
	protected int mCurrentPage = 1;

	protected SearchTipInfoLayout mTipInfo;
	protected CleanableEditText keywordEt;
	protected Button cancelBtn;
	protected FrameLayout containerFl;

	protected String keyword;

	/**
	 * True until the first request completes; while true, onRequestStart shows the loading tip
	 * even if the adapter already has rows.
	 */
	private boolean isFirst=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		// mDataList is created before getAdapter is called, so a subclass adapter can be built
		// over it.
		mDataList = new ArrayList<T>();
		mAdapter = getAdapter();
		feedbackAction = new FeedbackActionImpl(this);
		initService();
		initViews();
		// Relies on initViews having inflated the footer; the footer is added before the adapter
		// is set.
		setupListView();
		if (mListViewAction == LISTVIEW_ACTION_REFRESH) {
			setSwipeRefreshLoadingState();
		}
		// Until a search completes, the list is hidden and the default hint view is shown.
		mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
		mTipInfo.showDefaultViewContainer();
	}

	protected abstract int getLayoutResId();

	protected abstract void initService();

	protected void initViews() {
		keywordEt = (CleanableEditText) findViewById(R.id.keyword_et);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		containerFl = (FrameLayout) findViewById(R.id.container_fl);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mListView = (ListView) findViewById(R.id.listView);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.brick_red);
		mTipInfo = (SearchTipInfoLayout) findViewById(R.id.tip_info);
		mFooterView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		mFooterProgressBar = mFooterView
				.findViewById(R.id.listview_foot_progress);
		mFooterTextView = (TextView) mFooterView
				.findViewById(R.id.listview_foot_more);

		initSearch();
		initFooterView();
		initTipInfo();
	}

	protected void initSearch() {
		keywordEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keywordEt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Either the IME search action or a hardware enter key starts a search;
						// the text is copied into keyword for subclasses, and refresh restarts at
						// page 1.
						if ((actionId == EditorInfo.IME_ACTION_SEARCH)
								|| ((event != null)
										&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
							keyword = keywordEt.getText().toString();
							refresh();
							return true;
						}
						return false;
					}
				});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel first backs out of shown results to the default view and only closes the
				// screen when the list is not visible; the empty and error states hide the list
				// with GONE, so cancel there finishes.
				if (mSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
					mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
					mTipInfo.showDefaultViewContainer();
				} else {
					finish();
				}
			}
		});
	}

	protected void initFooterView() {
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the footer requests mCurrentPage again without changing it.
				requestData();
			}
		});
	}

	protected SearchDefaultView defaultView;
	protected NetErrorView netErrorView;
	protected SearchEmptyView emptyView;

	protected void initTipInfo() {
		initTipInfoDefaultViewContainer();
		initTipInfoNetErrorContainer();
		initTipInfoEmptyViewContainer();
	}

	protected void initTipInfoDefaultViewContainer() {
		defaultView = new SearchDefaultView(this);
		defaultView.setEmptyImg(getDefaultViewImgId());
		defaultView.setHint(getDefaultViewHint());
		mTipInfo.setDefaultViewContainer(defaultView);
	}

	protected void initTipInfoNetErrorContainer() {
		netErrorView = new NetErrorView(this);
		netErrorView.setRootViewOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the network-error view reuses the current page number.
				requestData();
			}
		});
		mTipInfo.setNetErrorContainer(netErrorView);
	}

	protected void initTipInfoEmptyViewContainer() {
		emptyView = new SearchEmptyView(this);
		emptyView.setEmptyImg(getEmptyViewImgId());
		emptyView.setHint(getEmptyViewHint());
		emptyView
				.setOnSubmitBtnClickListener(new SearchEmptyView.OnSubmitBtnClickListener() {
					@Override
					public void onSubmitBtnClick(final EditText editText) {
						submitFeedback(editText);
					}
				});
		mTipInfo.setEmptyViewContainer(emptyView);
	}

	protected String getDefaultViewHint() {
		return getString(R.string.channel_search_default_hint);
	}

	protected int getDefaultViewImgId() {
		return R.drawable.channel_search_activity_default_img;
	}

	protected String getEmptyViewHint() {
		return getString(R.string.channel_search_empty_hint);
	}

	protected int getEmptyViewImgId() {
		return R.drawable.channel_search_activity_default_img;
	}

	protected void setupListView() {
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 makes loadDataSuccess clear the old rows before adding the new
		// ones.
		mCurrentPage = 1;
		requestData();
	}

	/**
	 * 设置顶部正在加载的状态
	 */
	void setSwipeRefreshLoadingState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			// Pulling is disabled while loading so a second pull cannot start a parallel request;
			// setSwipeRefreshLoadedState re-enables it.
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	/**
	 * 设置顶部加载完毕的状态
	 */
	void setSwipeRefreshLoadedState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}

	/**
	 * 设置底部已加载全部的状态
	 */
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

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// do not handle click event of footer view
		if (view == mFooterView) {
			return;
		}
		// Rows whose adapter item is null are ignored, so onListItemClick only sees positions with
		// data.
		final Object data = mAdapter.getItem(position);
		if (data == null) {
			return;
		}
		onListItemClick(position);
	}

	public abstract void onListItemClick(int pos);

	@Override
	public void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		// Nothing to page through before the first rows arrive.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// No more pages after a short page (FULL), and no paging when the state is EMPTY or a
		// request is running.
		if (dataState == MESSAGE_STATE_FULL
				|| dataState == MESSAGE_STATE_EMPTY || mState == STATE_LOADING)
			return;
		boolean scrollEnd = false;
		try {
			// The end counts as reached when the footer's position equals the last visible
			// position; any exception here leaves scrollEnd false.
			if (view.getPositionForView(mFooterView) == view
					.getLastVisiblePosition()) {
				scrollEnd = true;
			}
		} catch (final Exception e) {
		}
		if (scrollEnd) {
			// The page advances before the request, so the next page's rows are appended. After a
			// failed page, the same page is asked for again.
			if (dataState != MESSAGE_STATE_ERROR) {
				mCurrentPage++;
			}
			requestData();
		}
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
	}

	public abstract BaseAdapter getAdapter();

	public abstract List<T> getData();

	protected void submitFeedback(final EditText editText) {
		// Sends the text from the empty view's input with the subclass's feedback type; only a
		// success callback is given, which toasts and clears the input.
		String content = editText
				.getText().toString();
		feedbackAction.submitFeedback(getFeedbackType(), content,
				new SimpleCallBackListener<SimpleJsonResponseHandler>() {
					@Override
					public void onSuccess(SimpleJsonResponseHandler simpleJsonResponseHandler) {
						makeToast("提交成功");
						editText.setText("");
					}
				});
	}

	protected abstract int getFeedbackType();

	protected void onRequestSuccess() {
		// Runs on every finished request, even a failed one, so the list is made visible and
		// isFirst cleared before the error branch may hide it again.
		mTipInfo.setHiden();
		mSwipeRefreshLayout.setVisibility(View.VISIBLE);
		isFirst=false;
	}

	public void onRequestStart() {
		// 首次加载或列表无数据
		if(isFirst||mAdapter.getCount()==0){
			mTipInfo.setLoading();
		}
		mState = STATE_LOADING;
		setFooterLoadingState();
	}

	public void onRequestFinish() {
		// Called after the result is applied, so mState stays LOADING until the rows or error view
		// are in place.
		setSwipeRefreshLoadedState();
		mState = STATE_LOADED;
	}

	public void loadDataSuccess(List<T> dataList) {
		if (dataList != null) {
			// Page size is taken as 20: a page of 7 rows marks FULL and shows the end text;
			// exactly 20 rows keeps MORE, so one more page is requested, and if it returns 0 rows
			// the state becomes FULL with nothing appended.
			if (dataList.size() < 20) {
				dataState = MESSAGE_STATE_FULL;
				setFooterFullState();
			} else {
				dataState = MESSAGE_STATE_MORE;
				setFooterLoadingState();
			}
			// Page 1 comes from a new search or refresh and replaces earlier results; later pages
			// append.
			if (mCurrentPage == 1) {
				mDataList.clear();
			}
			mDataList.addAll(dataList);
			mAdapter.notifyDataSetChanged();
			// A page 1 with no rows hides the list and shows the empty view with its feedback
			// input.
			if (mAdapter.getCount() == 0) {
				mSwipeRefreshLayout.setVisibility(View.GONE);
				mTipInfo.showEmptyViewContainer();
			}
		}
	}

	public void requestData() {
		new AsyncTask<Void, Void, List<T>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The very first request sees isFirst as true. onRequestSuccess() clears it and
				// shows the list once the request is done.
				onRequestStart();
			}

			@Override
			protected List<T> doInBackground(Void... voids) {
				// A null result is how failure reaches onPostExecute; an exception from getData is
				// printed and reported with a toast.
				List<T> dataList = null;
				try {
					dataList = getData();
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.show(R.string.net_unavailable_hint);
				}
				return dataList;
			}

			@Override
			protected void onPostExecute(List<T> dataList) {
				onRequestSuccess();
				// Only the null case counts as an error; an empty list goes through
				// loadDataSuccess and may show the empty view.
				if (dataList != null) {
					loadDataSuccess(dataList);
				} else {
					// A failure with rows already shown keeps them and only switches the footer
					// text. The page that failed stays current, so the next scroll asks for it
					// again.
					dataState = MESSAGE_STATE_ERROR;
					if (mAdapter.getCount() == 0) { // 显示网络错误页面

						mSwipeRefreshLayout.setVisibility(View.GONE);
						mTipInfo.showNetErrorContainer();
					} else {
						setFooterFullState();
					}
				}
				// Re-enables the pull gesture and marks the load done in both the success and
				// error branches.
				onRequestFinish();
			}
		}.execute();
	}

	protected void refresh() {
		// Search from the keyboard starts over at page 1 like a pull, showing the top spinner when
		// mListViewAction is LISTVIEW_ACTION_REFRESH.
		if (mListViewAction == LISTVIEW_ACTION_REFRESH) {
			setSwipeRefreshLoadingState();
		}
		mCurrentPage = 1;
		requestData();
	}
}
