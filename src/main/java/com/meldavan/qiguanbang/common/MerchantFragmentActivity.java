/*
 * Base activity that sets up swipe-back, push start-up, the AppManager registry and Config_ in
 * onCreate, then runs initView, initListener and initData after views are injected. On every
 * resume it forces portrait and, unless setNeedWeakUpAddGold(false) was called, calls
 * GoldAdditionImpl.addRegisterOrLoginGold. The fragment helpers keep currentFragment pointing at
 * the last fragment added, replaced or shown, and showFragment relies on it to decide what to
 * hide. onBackPressed adds a press-twice-to-quit check on the task root.
 */
package com.meldavan.qiguanbang.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class MerchantFragmentActivity extends FragmentActivity {

	@ViewById(R.id.back_btn)
	protected ImageButton backBtn;
	@ViewById(R.id.title_tv)
	protected TextView titleTv;
	/**
	 * Set by addFragment, replaceFragment and showFragment. showFragment hides this fragment
	 * before it shows another, so an earlier add or replace has to set it first.
	 */
	protected Fragment currentFragment;

	protected FragmentManager fragmentManager;
	protected boolean isQuitPrompt = false;
	protected Config_ config;
	/**
	 * Time in milliseconds of the last quit toast. 0 means no prompt is pending.
	 */
	protected long lastShowQuitPromptTime;

	private boolean isNeedWeakUpAddGold = true;// 是否需要在onResume中调用加钻石方法
	private boolean interceptFastClick = true;// 是否拦截快速点击操作

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SwipeBackHelper is called again in onPostCreate and onDestroy. The edge percent and
		// sensitivity tune where and how easily the swipe starts.
		SwipeBackHelper.onCreate(this);
		SwipeBackHelper.getCurrentPage(this)
				.setSwipeEdgePercent(0.35f)
				.setSwipeSensitivity(0.25f);
		fragmentManager = getSupportFragmentManager();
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
		// Portrait is applied again on every resume, not just once, so any orientation change made
		// elsewhere is undone when the activity comes back.
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Runs on every resume, not only the first one, for as long as the flag stays true.
		if (isNeedWeakUpAddGold) {
			GoldAdditionImpl.addRegisterOrLoginGold(this);
		}
	}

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
	}

	protected void initView() {

	}

	protected void initListener() {

	}

	/**
	 * Unlike MerchantFragment, this skips only a null title. An empty string is still set and so
	 * clears the text.
	 */
	protected void initData() {
		if (titleTv != null) {
			if (getTitleValue() != null) {
				titleTv.setText(getTitleValue());
			}
		}

	}

	protected String getTitleValue() {
		return null;
	}


	@Click(R.id.back_btn)
	protected void onBackBtn() {
		finish();
	}

	protected void addFragment(int container, Fragment fragment) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(container, fragment);
		fragmentTransaction.commit();
		// currentFragment changes as soon as commit() returns, although the transaction is applied
		// later.
		currentFragment = fragment;
	}

	protected void replaceFragment(int container, Fragment fragment) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(container, fragment);
		fragmentTransaction.commit();
		currentFragment = fragment;
	}

	protected void addFragment(Fragment fragment) {
		// Both one-argument overloads use getFragmentContainerId(), which returns 0 here, so a
		// subclass that uses them must override it.
		addFragment(getFragmentContainerId(), fragment);
	}

	protected void replaceFragment(Fragment fragment) {
		replaceFragment(getFragmentContainerId(), fragment);
	}

	protected void makeToast(String msg) {
		CustomToast
				.makeAnimToast(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void makeToast(int msgRes) {
		CustomToast
				.makeAnimToast(this, msgRes, Toast.LENGTH_SHORT).show();
	}

	protected int getFragmentContainerId() {
		return 0;
	}

	/**
	 * Passing the current fragment does nothing. A fragment not yet added is added to the
	 * container, and one already added is shown. In both cases the current fragment is only
	 * hidden, so it stays alive. Example: with A current, showFragment(B) hides A and adds B, then
	 * showFragment(A) hides B and shows A.
	 */
	protected void showFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (currentFragment != fragment) {
			if (!fragment.isAdded()) {
				fragmentTransaction.hide(currentFragment)
						.add(getFragmentContainerId(), fragment).commit();
			} else {
				fragmentTransaction.hide(currentFragment).show(fragment)
						.commit();
			}
			currentFragment = fragment;
		}
	}

	protected void setQuitPrompt(boolean isQuitPrompt) {
		this.isQuitPrompt = isQuitPrompt;
	}

	protected String getQuitPrompt() {
		return "再按一次退出";
	}

	public void onBackPressed() {
		// The check applies only when this activity is the task root and setQuitPrompt(true) was
		// called. Example: a press at 10000 ms shows the toast and records 10000. A press at 12000
		// (gap 2000, at most 3000) resets the time to 0 and goes back. A press at 14000 instead
		// (gap 4000) shows the toast again.
		if (isTaskRoot() && isQuitPrompt) {
			if (lastShowQuitPromptTime == 0
					|| System.currentTimeMillis() - lastShowQuitPromptTime > 3000) {
				makeToast(getQuitPrompt());
				lastShowQuitPromptTime = System.currentTimeMillis();
			} else {
				lastShowQuitPromptTime = 0;
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	public void setInterceptFastClick(boolean interceptFastClick) {
		this.interceptFastClick = interceptFastClick;
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		// When the helper reports a fast click, the launch is dropped and no result will arrive.
		// setInterceptFastClick(false) turns this off. An intent that no activity opens is not a
		// launch, so a fallback start right after it runs.
		if (interceptFastClick && intent.resolveActivity(getPackageManager()) != null
				&& InterceptFastClickHelper.isFastClick()) {
			return;
		}
		super.startActivityForResult(intent, requestCode);
	}

	protected void setNeedWeakUpAddGold(boolean need) {
		this.isNeedWeakUpAddGold = need;
	}
}
