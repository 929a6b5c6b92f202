package com.selvovex.android.splash;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash page: runs the added initialization components one after another off the main
 * thread, then calls {@link #completedInitialization()} on the main thread. A component that
 * fails or returns false is logged and the next one runs.
 */
public abstract class SelvovexSplashActivity extends Activity {

	private static final String TAG = "SelvovexSplash";

	private final List<SelvovexInitializationComponent> components = new ArrayList<SelvovexInitializationComponent>();

	public void addInitializationComponent(SelvovexInitializationComponent component) {
		components.add(component);
	}

	public void startInitializationApplication() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (SelvovexInitializationComponent component : components) {
					try {
						if (!component.performInitialization()) {
							Log.w(TAG, "initialization failed: " + component.getDescription());
						}
					} catch (Exception e) {
						Log.w(TAG, "initialization failed: " + component.getDescription(), e);
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Left alone if the page was closed meanwhile.
						if (!isFinishing()) {
							completedInitialization();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Called on the main thread once every component has run
	 */
	public abstract void completedInitialization();

	public interface SelvovexInitializationComponent {

		boolean performInitialization() throws Exception;

		String getDescription();
	}
}
