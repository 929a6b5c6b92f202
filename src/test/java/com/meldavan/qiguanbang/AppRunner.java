package com.meldavan.qiguanbang;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.meldavan.qiguanbang.activity.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program: the backend replacement on this machine, then the launcher activity under
 * Robolectric as Android would, and prints each screen that is shown with its texts. With
 * -Dguide.close=true it goes on past the guide as its close button would. Run it with the README's
 * run command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        System.out.println("backend replacement on port " + AppHost.backend.port());
        Activity activity = AppHost.launch(SplashActivity_.class);
        show(activity);
        activity = AppHost.startNext();
        show(activity);
        if (Boolean.getBoolean("guide.close") && activity.findViewById(R.id.guide_view_pager) != null) {
            ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_view_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            AppHost.idle();
            activity.findViewById(R.id.close_btn).performClick();
            activity = AppHost.startNext();
            Thread.sleep(3000);
            AppHost.idle();
            show(activity);
        }
        AppHost.finishAll();
    }

    private static void show(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        System.out.println(AppHost.texts(activity));
    }
}
