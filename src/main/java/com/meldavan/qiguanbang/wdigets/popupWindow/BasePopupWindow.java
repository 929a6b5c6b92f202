package com.meldavan.qiguanbang.wdigets.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-screen popup over the activity, built from getLayoutResId(). The constructor runs
 * initComponent, inflates windowView, then runs initView, initData and initListener. These run
 * before a subclass's field initializers, so fields they set must have none.
 */
public abstract class BasePopupWindow {

	protected Context context;
	protected View windowView;
	private PopupWindow window;

	public BasePopupWindow(Context context) {
		this.context = context;
		initComponent();
		windowView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
		window = new PopupWindow(windowView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background lets the back key close the window.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		initView();
		initData();
		initListener();
	}

	protected abstract int getLayoutResId();

	protected abstract void initComponent();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initListener();

	/**
	 * context must be an Activity.
	 */
	public void show() {
		window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		window.dismiss();
	}

	/**
	 * A tap on view closes the window.
	 */
	public void setExternalViewCanDismiss(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
