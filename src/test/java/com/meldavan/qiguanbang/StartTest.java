package com.meldavan.qiguanbang;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.meldavan.qiguanbang.activity.GuideActivity_;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.activity.SplashActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    @Test
    public void firstRunGoesFromSplashThroughGuideToMainTabs() throws Exception {
        Activity splash = AppHost.launch(SplashActivity_.class);
        Activity guide = AppHost.startNext();
        assertEquals(GuideActivity_.class, guide.getClass());
        assertTrue(splash.isFinishing());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppHost.idle();
        guide.findViewById(R.id.close_btn).performClick();
        Activity main = AppHost.startNext();
        assertEquals(MainActivity_.class, main.getClass());
        assertTrue(guide.isFinishing());

        // news tab: channel tabs from the subscribed channels, news of the first one from the backend
        AppHost.waitForText(main, "头条");
        System.out.println(AppHost.texts(main));
    }
}
