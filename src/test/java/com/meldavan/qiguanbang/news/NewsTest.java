package com.meldavan.qiguanbang.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.meldavan.qiguanbang.AppHost;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.activity.news.QaListActivity_;
import com.meldavan.qiguanbang.activity.web.WebViewActivity_;
import com.meldavan.qiguanbang.service.news.NewsServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.meldavan.qiguanbang.AppHost.texts;
import static com.meldavan.qiguanbang.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    /** The page of the news-home pager that is on screen. */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static ListView list(ViewPager pager) {
        return (ListView) page(pager).findViewById(R.id.listView);
    }

    @Test
    public void channelTabsPagingRefreshAndHeaderLinks() throws Exception {
        Activity main = AppHost.launch(MainActivity_.class);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        waitUntil(() -> page(pager) != null && texts(page(pager)).startsWith("热门问答 | 相关视频 | 中小企业融资新政出台，贷款门槛降低 | 经济日报"));

        // header entries of 头条: its Q&A list opens a row in the web view, its videos in the browser
        page(pager).findViewById(R.id.qa_btn).performClick();
        Activity qa = AppHost.startNext();
        assertEquals(QaListActivity_.class, qa.getClass());
        AppHost.waitForText(qa, "个体户和公司有什么区别？");
        clickRow((ListView) qa.findViewById(R.id.listView), 1);
        Intent web = AppHost.nextStarted();
        assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("热门问答", web.getStringExtra("title"));
        page(pager).findViewById(R.id.video_btn).performClick();
        Activity video = AppHost.startNext();
        AppHost.waitForText(video, "三分钟看懂新版营业执照");
        clickRow((ListView) video.findViewById(R.id.listView), 0);
        Intent browser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://news.example/video/"));

        // tab 财经: its own news, a full first page of 20, the next page on scrolling to the end
        ((TabLayout) main.findViewById(R.id.channel_tabs)).getTabAt(1).select();
        settle(main);
        final ListView list = list(pager);
        waitUntil(() -> list.getAdapter().getCount() == 1 + 20 + 1);
        assertTrue(texts(page(pager)).startsWith("热门问答 | 央行下调存款准备金率，释放长期资金 | 财经日报"));
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        settle(main);
        waitUntil(() -> list.getAdapter().getCount() == 1 + 26 + 1);
        list.setSelection(27);
        settle(main);
        assertTrue(texts(page(pager)).endsWith("财经快讯24 | 财经日报 | 1天前 | 24阅读 | 已加载全部 | "));

        // pull to refresh: page 1 again, with what the backend has now
        new NewsServiceImpl(main).addReadCount("201");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(page(pager).findViewById(R.id.swiperefreshlayout), "mListener")).onRefresh();
        waitUntil(() -> list.getAdapter().getCount() == 1 + 20 + 1);
        list.setSelection(0);
        settle(main);
        assertTrue(texts(page(pager)).contains("央行下调存款准备金率，释放长期资金 | 财经日报 | 4小时前 | 2211阅读"));
    }

    /** Lets scrolls and animations run for a while, drawing frames as a screen would. */
    private static void settle(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        AppHost.idle();
    }
}
