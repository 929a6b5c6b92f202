package com.meldavan.qiguanbang.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.selvovex.android.dialog.LoadingProgressDialog;
import com.selvovex.android.widget.swipebackhelper.SwipeBackHelper;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.member.GoldAdditionImpl;
import com.meldavan.qiguanbang.listener.InterceptFastClickHelper;
import com.meldavan.qiguanbang.util.AppManager;
import com.meldavan.qiguanbang.wdigets.CustomToast;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Base of the single screens, as MerchantFragmentActivity is of the fragment hosts: swipe-back,
 * push start, analytics, a portrait lock, the fast-click guard, the back button, the title and the
 * loading dialog. After the views are bound the hooks run in the order initView, initListener,
 * initData, initAfter.
 */
@EActivity
public abstract class MerchantActivity extends FragmentActivity {

	@ViewById(R.id.title_tv)
	protected TextView titleTv;
	protected Config_ config;

	private LoadingProgressDialog loadingProgressDialog;
	private boolean isNeedWeakUpAddGold = true;// 是否需要在onResume中调用加钻石方法

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with onPostCreate and onDestroy below.
		SwipeBackHelper.onCreate(this);
		SwipeBackHelper.getCurrentPage(this)
				.setSwipeEdgePercent(0.35f)
				.setSwipeSensitivity(0.25f);
		PushAgent.getInstance(this).onAppStart();
		AppManager.getAppManager().addActivity(this);
		config = new Config_(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SwipeBackHelper.onPostCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Runs on every resume unless a subclass calls setNeedWeakUpAddGold(false).
		if (isNeedWeakUpAddGold) {
			GoldAdditionImpl.addRegisterOrLoginGold(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SwipeBackHelper.onDestroy(this);
	}

	@AfterViews
	protected void init() {
		initView();
		initListener();
		initData();
		initAfter();
	}

	protected void initView() {
	}

	protected void initListener() {
	}

	protected void initData() {
	}

	protected void initAfter() {
	}

	@Click(R.id.back_btn)
	protected void onBackBtn() {
		finish();
	}

	protected void makeToast(String msg) {
		CustomToast.makeAnimToast(this, msg, 0).show();
	}

	protected void makeToast(int msgRes) {
		CustomToast.makeAnimToast(this, msgRes, 0).show();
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

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// A launch within the helper's fast-click window is dropped, so no result will arrive. An
		// intent that no activity opens is not a launch, so a fallback start right after it runs.
		if (intent.resolveActivity(getPackageManager()) != null && InterceptFastClickHelper.isFastClick()) {
			return;
		}
		super.startActivityForResult(intent, requestCode);
	}

	protected void setNeedWeakUpAddGold(boolean need) {
		this.isNeedWeakUpAddGold = need;
	}
}
