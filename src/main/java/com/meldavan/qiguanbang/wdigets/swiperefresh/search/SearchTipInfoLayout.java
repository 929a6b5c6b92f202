/*
 * Switches a frame over search results between states: a tip row (state text plus message) for
 * load errors or empty data, or one of three swappable containers for network-error, empty and
 * default views. The constructors set fallback messages, then initView inflates and caches the
 * parts and calls setLoading, leaving the frame visible with every part hidden. Callers fill the
 * containers with the set methods, pick one with the matching show method, and hide everything
 * with setHiden.
 */
package com.meldavan.qiguanbang.wdigets.swiperefresh.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.util.GitViewUtils;

/**
 * Tip提示信息布局
 */
public class SearchTipInfoLayout extends FrameLayout {

    private ProgressBar mPbProgressBar;// 加载中
    private TextView mTvTipState;// 提示信息状态
    private TextView mTvTipMsg;// 提示信息内容
    private String netWorkError;// 网络错误信息
    private String empty;// 数据为空信息
    private View mTipContainer;

    private FrameLayout netErrorContainer;
    private FrameLayout emptyViewContainer;
    private FrameLayout defaultViewContainer;

    public SearchTipInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fallback texts used by setLoadError and setEmptyData when given null or empty text;
        // every constructor sets them before initView.
        netWorkError = "轻触重新加载";
        empty = "暂无数据";
        initView(context);
    }

    public SearchTipInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        netWorkError = "轻触重新加载";
        empty = "暂无数据";
        initView(context);
    }

    public SearchTipInfoLayout(Context context) {
        super(context);
        netWorkError = "轻触重新加载";
        empty = "暂无数据";
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent; addView at the end of initView attaches it, after setLoading
        // has already reset every part's visibility.
        View root = LayoutInflater.from(context).inflate(R.layout.search_tip_info_layout, null, false);
        mPbProgressBar = (ProgressBar) GitViewUtils.findViewById(root, R.id.pb_loading);
        mTvTipState = (TextView) GitViewUtils.findViewById(root, R.id.tv_tip_state);
        mTvTipMsg = (TextView) GitViewUtils.findViewById(root, R.id.tv_tip_msg);
        mTipContainer = GitViewUtils.findViewById(root, R.id.ll_tip);
        netErrorContainer = (FrameLayout) GitViewUtils.findViewById(root, R.id.net_error_container);
        emptyViewContainer = (FrameLayout) GitViewUtils.findViewById(root, R.id.empty_view_container);
        defaultViewContainer = (FrameLayout) GitViewUtils.findViewById(root, R.id.default_view_container);
        setLoading();
        addView(root);
    }

    public void setOnClick(OnClickListener onClik) {
        // The listener goes on this whole frame, so it fires for taps that no child view consumes.
        this.setOnClickListener(onClik);
    }

    /**
     * 隐藏提示信息
     */
    public void setHiden() {
        this.setVisibility(View.GONE);
    }

    /**
     * 显示布局，隐藏全部提示内容
     */
    public void setLoading() {
        this.setVisibility(View.VISIBLE);
        // Hides even the progress bar, so after this call nothing inside the frame is shown.
        mPbProgressBar.setVisibility(View.GONE);
        mTipContainer.setVisibility(View.GONE);

        netErrorContainer.setVisibility(GONE);
        emptyViewContainer.setVisibility(GONE);
        defaultViewContainer.setVisibility(GONE);
    }

    /**
     * 显示加载失败
     */
    public void setLoadError() {
        setLoadError("");
    }

    /**
     * 显示加载失败
     *
     * @param errorTip 错误信息提示
     */
    public void setLoadError(String errorTip) {
        this.setVisibility(View.VISIBLE);

        // Null or empty input is replaced, so setLoadError(null), setLoadError("") and
        // setLoadError() all show netWorkError.
        if (errorTip == null || TextUtils.isEmpty(errorTip)) {
            errorTip = netWorkError;
        }

        // Only the progress bar and tip row change here; the three containers keep whatever
        // visibility they had before.
        mPbProgressBar.setVisibility(View.GONE);
        mTipContainer.setVisibility(View.VISIBLE);
        mTvTipState.setText(R.string.fa_wifi);
        mTvTipMsg.setText(errorTip);
    }

    /**
     * 显示数据为空
     *
     * @param emptyTip 没有更多数据提示
     */
    public void setEmptyData(String emptyTip) {
        this.setVisibility(View.VISIBLE);

        // Same fallback rule as setLoadError: null or empty text shows the empty message.
        if (emptyTip == null || TextUtils.isEmpty(emptyTip)) {
            emptyTip = empty;
        }

        mPbProgressBar.setVisibility(View.GONE);
        mTipContainer.setVisibility(View.VISIBLE);
        mTvTipState.setText(R.string.fa_refresh);
        mTvTipMsg.setText(emptyTip);
    }

    public void showNetErrorContainer() {
        setVisibility(VISIBLE);
        // Each show method makes exactly one container visible and hides the other two plus the
        // progress bar and tip row, so these states never overlap.
        netErrorContainer.setVisibility(VISIBLE);
        emptyViewContainer.setVisibility(GONE);
        defaultViewContainer.setVisibility(GONE);

        mPbProgressBar.setVisibility(View.GONE);
        mTipContainer.setVisibility(View.GONE);
    }

    public void showEmptyViewContainer() {
        setVisibility(VISIBLE);
        netErrorContainer.setVisibility(GONE);
        emptyViewContainer.setVisibility(VISIBLE);
        defaultViewContainer.setVisibility(GONE);

        mPbProgressBar.setVisibility(View.GONE);
        mTipContainer.setVisibility(View.GONE);
    }

    public void showDefaultViewContainer() {
        setVisibility(VISIBLE);
        netErrorContainer.setVisibility(GONE);
        emptyViewContainer.setVisibility(GONE);
        defaultViewContainer.setVisibility(VISIBLE);

        mPbProgressBar.setVisibility(View.GONE);
        mTipContainer.setVisibility(View.GONE);
    }

    public void setNetErrorContainer(View view) {
        // Clearing first keeps at most one child per container; a view that already has a parent
        // makes addView throw IllegalStateException.
        netErrorContainer.removeAllViews();
        netErrorContainer.addView(view);
    }

    public void setEmptyViewContainer(View view) {
        emptyViewContainer.removeAllViews();
        emptyViewContainer.addView(view);
    }

    public void setDefaultViewContainer(View view) {
        defaultViewContainer.removeAllViews();
        defaultViewContainer.addView(view);
    }

    public View getEmptyViewContainer() {
        // Returns the container itself, not the view placed in it, so callers reach that view
        // through its children.
        return emptyViewContainer;
    }
}
