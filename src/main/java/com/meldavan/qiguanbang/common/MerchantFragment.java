/*
 * Base fragment that, once AndroidAnnotations has injected the back button and title views, runs
 * initView, initListener and initData in that order, so subclasses fill in these hooks and
 * getTitleText instead of overriding lifecycle methods. It also gives subclasses toast helpers,
 * one loading dialog that is created lazily and shared by the show and hide calls, and
 * child-fragment add and replace with a fade transition. Config_ is built from the host activity
 * in onCreate.
 */
package com.meldavan.qiguanbang.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovex.android.dialog.LoadingProgressDialog;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.wdigets.CustomToast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class MerchantFragment extends Fragment {

	@ViewById(R.id.back_btn)
	protected ImageButton backBtn;
	@ViewById(R.id.title_tv)
	protected TextView titleTv;
	protected Config_ config;

	private LoadingProgressDialog loadingProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// config is only set here, so it is null in any code that runs before onCreate.
		config = new Config_(getActivity());
	}

	/**
	 * Runs after view injection, so backBtn and titleTv are set when the hooks run, or null if the
	 * layout lacks those ids.
	 */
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
	 * The title is set only when getTitleText returns non-empty text and the layout has title_tv.
	 * The base method returns null, so by default the title is left as the layout defines it.
	 */
	protected void initData() {
		if (!TextUtils.isEmpty(getTitleText())) {
			if (titleTv != null) {
				titleTv.setText(getTitleText());
			}
		}
	}

	@Click(R.id.back_btn)
	protected void onBackBtnClick() {
		getActivity().finish();
	}

	protected void makeToast(String msg) {
		CustomToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
				.show();
	}

	protected void makeToast(int msgRes) {
		CustomToast.makeText(getActivity(), msgRes, Toast.LENGTH_SHORT)
				.show();
	}

	@UiThread
	protected void showNetworkUnavailableToast() {
		makeToast("网络不可用,请检测一下网络是否正常");
	}

	@UiThread
	protected void showNoMoreDataToast() {
		makeToast(R.string.null_data_hint);
	}

	/**
	 * One dialog is created and reused. Its text is updated on every call, even while it is
	 * showing, so a second call only changes the label and does not open another dialog. Any
	 * exception from show() is caught and ignored, so in that case the dialog may simply not
	 * appear.
	 */
	@UiThread
	protected void showAsyncProgressDialog(String loading) {
		if (loadingProgressDialog == null) {
			loadingProgressDialog = new LoadingProgressDialog(getActivity());
		}
		loadingProgressDialog.setLoadingText(loading);
		if (!loadingProgressDialog.isShowing()) {
			try {
				loadingProgressDialog.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Passes getProcessingIndicatorLoadingText(), which is null unless a subclass overrides it.
	 */
	protected void showAsyncProgressDialog() {
		showAsyncProgressDialog(getProcessingIndicatorLoadingText());
	}

	@UiThread
	protected void hideProcessingIndicator() {
		// Only dismisses the dialog. The instance is kept, so the next showAsyncProgressDialog
		// reuses it.
		if (loadingProgressDialog != null) {
			loadingProgressDialog.dismiss();
		}
	}

	protected String getProcessingIndicatorLoadingText() {
		return null;
	}

	protected String getTitleText() {
		return null;
	}

	protected void addChildFragment(int viewId, Fragment childFragment) {
		// The child fragment manager puts the child inside this fragment, so viewId must be a
		// container in this fragment's own layout. commit() applies the transaction later, not at
		// once.
		FragmentTransaction t = getChildFragmentManager().beginTransaction();
		t.add(viewId, childFragment);
		t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		t.commit();
	}

	protected void replaceChildFragment(int viewId, Fragment childFragment) {
		FragmentTransaction t = getChildFragmentManager().beginTransaction();
		t.replace(viewId, childFragment);
		t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		t.commit();
	}
}
