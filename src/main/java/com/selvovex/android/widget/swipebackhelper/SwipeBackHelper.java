package com.selvovex.android.widget.swipebackhelper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Swipe back for activities: each activity passes its onCreate, onPostCreate and onDestroy
 * here and gets a {@link SwipeBackPage}, on which a swipe from the left edge finishes it.
 */
public class SwipeBackHelper {

	private static final Map<Activity, SwipeBackPage> pages = new HashMap<Activity, SwipeBackPage>();

	public static void onCreate(Activity activity) {
		pages.put(activity, new SwipeBackPage(activity));
	}

	public static void onPostCreate(Activity activity) {
		getCurrentPage(activity).attach();
	}

	public static void onDestroy(Activity activity) {
		pages.remove(activity);
	}

	public static SwipeBackPage getCurrentPage(Activity activity) {
		return pages.get(activity);
	}
}
