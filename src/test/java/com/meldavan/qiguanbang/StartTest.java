/*
 * Drives the app's start-up paths under Robolectric through AppHost. Each test launches or
 * triggers a screen, lets AppHost.startNext launch the activity the app asked for, and checks
 * screen texts, toasts and started intents against data served by the backend replacement. The
 * tear-down destroys the launched screens, stops that backend and clears the database helper, so
 * the next test starts afresh.
 */
package com.meldavan.qiguanbang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;

import com.meldavan.qiguanbang.activity.GuideActivity_;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.activity.SplashActivity_;

import android.widget.LinearLayout;

import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.activity.news.NewsDetailByUriActivity_;
import com.meldavan.qiguanbang.dataBase.ChannelDao;
import com.meldavan.qiguanbang.entity.news.News;
import com.meldavan.qiguanbang.net.ConnectionChangeReceiver;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // finishAll first waits for pending background replies, so they land while their screens
        // are still alive rather than in the next test.
        AppHost.finishAll();
    }

    @Test
    public void firstRunGoesFromSplashThroughGuideToMainTabs() throws Exception {
        // the backend was up when the app started: its channel list (with images) is stored
        final ChannelDao channels = new ChannelDao(RuntimeEnvironment.getApplication());
        // The app fetches channels at start-up with no screen shown; polling until the first
        // stored channel has its cover URL shows that fetch was stored.
        AppHost.waitUntil(() -> "http://img.example/channel/1.png".equals(channels.queryAllChannel().get(0).getCover()));
        Activity splash = AppHost.launch(SplashActivity_.class);
        // startNext polls until the splash fires its intent and then launches that activity; by
        // then the splash must have finished itself.
        Activity guide = AppHost.startNext();
        assertEquals(GuideActivity_.class, guide.getClass());
        assertTrue(splash.isFinishing());

        // pages with their dots: the dot of the shown page is the selected one
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
        // There is one indicator dot per page; after moving to the last page, that dot's
        // background must come from the selected drawable resource.
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.indicators_ll);
        assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppHost.idle();
        assertEquals(R.drawable.guide_page_indicator_selected_bg,
                shadowOf(dots.getChildAt(dots.getChildCount() - 1).getBackground()).getCreatedFromResId());
        guide.findViewById(R.id.close_btn).performClick();
        Activity main = AppHost.startNext();
        assertEquals(MainActivity_.class, main.getClass());
        assertTrue(guide.isFinishing());

        // news tab: channel tabs from the subscribed channels, news of the first one from the backend
        AppHost.waitForText(main, "中小企业融资新政出台，贷款门槛降低");
        // texts joins the visible TextViews in tree order with " | ", so the channel tabs, first
        // in the layout, open the string.
        assertTrue(AppHost.texts(main).startsWith("头条 | 财经 | 科技 | 创业 | 营销 | "));

        // texts skips views that are not VISIBLE, so the news list must drop out on the circle tab
        // and show again at once on returning to the news tab.
        AppHost.click(main, R.id.rb_circle);
        AppHost.waitForText(main, "关注");
        assertFalse(AppHost.texts(main).contains("中小企业融资新政出台"));
        AppHost.click(main, R.id.rb_user);
        AppHost.waitForText(main, "登录 / 注册");
        AppHost.click(main, R.id.rb_news);
        assertTrue(AppHost.texts(main).contains("中小企业融资新政出台"));

        // Back twice exits: the first press only shows a toast, and the second finishes the main
        // screen.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void guideLoginOpensMainThenLoginAndLaterRunsSkipTheGuide() throws Exception {
        AppHost.launch(SplashActivity_.class);
        Activity guide = AppHost.startNext();
        ((ViewPager) guide.findViewById(R.id.guide_view_pager)).setCurrentItem(2);
        AppHost.idle();
        // Page 2 holds the login button. Tapping it opens the main screen, and a merchant login
        // start is then queued, read here without launching it.
        guide.findViewById(R.id.login_btn).performClick();
        assertEquals(MainActivity_.class, AppHost.startNext().getClass());
        assertEquals(MerchantLoginActivity_.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // A second splash launch within the same test skips the guide.
        AppHost.launch(SplashActivity_.class);
        assertEquals(MainActivity_.class, AppHost.startNext().getClass());
    }

    @Test
    public void tappedPushOpensMainAndTheLinkedArticle() throws Exception {
        // Simulates tapping a push whose extra "u" holds an article link. The app opens the main
        // screen and then the detail screen with a News built from the link, whose id 102 comes
        // from the id query parameter.
        UMessage msg = new UMessage();
        msg.extra.put("u", "http://news.example/102.html?id=102");
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).onNotificationClick(msg);
        assertEquals(MainActivity_.class, AppHost.startNext().getClass());
        Intent detail = AppHost.nextStarted();
        assertEquals(NewsDetailByUriActivity_.class.getName(), detail.getComponent().getClassName());
        News news = (News) detail.getSerializableExtra("news");
        assertEquals("http://news.example/102.html?id=102", news.getUrl());
        assertEquals("102", news.getId());
        // loadPage fetches the page through the backend and passes its title to the chrome client;
        // the test expects that title on the News object read from the intent.
        AppHost.loadPage((WebView) AppHost.launch(NewsDetailByUriActivity_.class, detail).findViewById(R.id.web_view));
        assertEquals("一季度全国商户数量同比增长一成", news.getTitle());

        msg.extra.put("u", "");
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).onNotificationClick(msg);
        assertEquals(MainActivity_.class, AppHost.startNext().getClass());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void connectivityChangeIsReadOnAWifiOnlyDevice() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the mobile network info mimics a Wi-Fi-only device; the test passes as long as
        // the receiver does not throw.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        new ConnectionChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
