package com.selvovex.android.widget.swipebackhelper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The swipe-back settings of one activity. A swipe that starts within the edge percent of
 * the width from the left edge moves the page along; let go past the sensitivity (a share
 * of the width) it finishes the activity, otherwise the page moves back.
 */
public class SwipeBackPage {

	private final Activity activity;
	private boolean swipeBackEnable = true;
	private float swipeEdgePercent = 0.1f;
	private float swipeSensitivity = 0.3f;

	SwipeBackPage(Activity activity) {
		this.activity = activity;
	}

	public SwipeBackPage setSwipeBackEnable(boolean enable) {
		this.swipeBackEnable = enable;
		return this;
	}

	public SwipeBackPage setSwipeEdgePercent(float percent) {
		this.swipeEdgePercent = percent;
		return this;
	}

	public SwipeBackPage setSwipeSensitivity(float sensitivity) {
		this.swipeSensitivity = sensitivity;
		return this;
	}

	/**
	 * Puts the window's content into a layout that follows the swipe
	 */
	void attach() {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		SwipeBackLayout layout = new SwipeBackLayout(activity);
		layout.addView(content);
		decor.addView(layout);
	}

	private class SwipeBackLayout extends FrameLayout {

		private final int touchSlop;
		private float downX;
		private boolean dragging;

		SwipeBackLayout(Context context) {
			super(context);
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return swipeBackEnable && track(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// A touch that starts at the edge is kept, even when no child takes it.
			return swipeBackEnable && (track(ev) || downX <= getWidth() * swipeEdgePercent);
		}

		private boolean track(MotionEvent ev) {
			View content = getChildAt(0);
			float dx = ev.getX() - downX;
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					dragging = false;
					break;
				case MotionEvent.ACTION_MOVE:
					if (!dragging && downX <= getWidth() * swipeEdgePercent && dx > touchSlop) {
						dragging = true;
					}
					if (dragging) {
						content.setTranslationX(Math.max(0, dx));
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (dragging) {
						if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() * swipeSensitivity) {
							activity.finish();
						} else {
							content.setTranslationX(0);
						}
					}
					dragging = false;
					break;
			}
			return dragging;
		}
	}
}
