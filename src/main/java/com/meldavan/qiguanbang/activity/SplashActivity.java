/*
 * Shows the splash layout for a fixed three-second wait, then opens the guide on first run or the
 * main screen afterwards, and finishes itself. init registers the wait as an initialization
 * component and calls startInitializationApplication. completedInitialization then chooses the
 * next screen from the first-guide flag in config.
 */
package com.meldavan.qiguanbang.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.selvovex.android.splash.SelvovexSplashActivity;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.Config_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends SelvovexSplashActivity {
    private Config_ config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new Config_(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is forced on every resume, and setRequestedOrientation is called only when the
        // current request differs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @AfterViews
    protected void init() {
        this.addInitializationComponent(new SelvovexSplashActivity.SelvovexInitializationComponent() {
            @Override
            public boolean performInitialization() throws Exception {
                Thread.sleep(3 * 1000);
                return true;
            }

            @Override
            public String getDescription() {
                return "等待控件";
            }
        });
        startInitializationApplication();
    }

    @Override
    public void completedInitialization() {
        if (!config.isFirstGuideFinished().get()) {
            GuideActivity_.intent(this).start();
        } else {
            MainActivity_.intent(this).start();
        }
        // Finishing here means Back from the next screen does not return to the splash.
        finish();
    }
}
