package com.meldavan.qiguanbang.common;

import com.selvovex.android.dialog.LoadingProgressDialog;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * Base of the single screens. It is a MerchantFragmentActivity (swipe-back, push start, analytics,
 * a portrait lock, the fast-click guard, the gold call on resume, the back button and the title)
 * with the loading dialog. After the views are bound the hooks run in the order initView,
 * initListener, initData, initAfter.
 */
@EActivity
public abstract class MerchantActivity extends MerchantFragmentActivity {

	private LoadingProgressDialog loadingProgressDialog;

	@Override
	protected void init() {
		super.init();
		initAfter();
	}

	protected void initAfter() {
	}

	protected void showAsyncProgressDialog() {
		showAsyncProgressDialog("加载中...");
	}

	/**
	 * One dialog is made and reused; its text is updated even while it shows.
	 */
	@UiThread
	protected void showAsyncProgressDialog(String loading) {
		if (loadingProgressDialog == null) {
			loadingProgressDialog = new LoadingProgressDialog(this);
		}
		loadingProgressDialog.setLoadingText(loading);
		if (!loadingProgressDialog.isShowing() && !isFinishing()) {
			loadingProgressDialog.show();
		}
	}

	@UiThread
	protected void hideProcessingIndicator() {
		if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
			loadingProgressDialog.dismiss();
		}
	}
}
