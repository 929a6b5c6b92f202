/*
 * Exercises the news screens under Robolectric against the backend behind AppHost. It covers the
 * main activity's channel pager with its header entries, paging, a failed page load and
 * pull-to-refresh; the article detail with offline handling and read counting; and comments with a
 * topic picker and likes. page finds the pager child on screen from the pager's scroll offset, and
 * list reaches the ListView inside it. settle advances the main looper in small steps and draws
 * the window after each, so scrolls and list layout run as on a device. Several checks read state
 * back through the app's own service classes to confirm what the backend stored.
 */
package com.meldavan.qiguanbang.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldavan.qiguanbang.AppHost;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.activity.news.NewsDetailActivity_;
import com.meldavan.qiguanbang.activity.news.QaListActivity_;
import com.meldavan.qiguanbang.activity.web.WebViewActivity_;
import com.meldavan.qiguanbang.entity.news.News;
import com.meldavan.qiguanbang.entity.news.NewsComment;
import com.meldavan.qiguanbang.service.news.NewsServiceImpl;
import com.meldavan.qiguanbang.service.news.comment.NewsCommentServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.news.NewsAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.meldavan.qiguanbang.AppHost.texts;
import static com.meldavan.qiguanbang.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    /** The page of the news-home pager that is on screen. */
    private static View page(ViewPager pager) {
        // The page on screen is the child whose left edge equals the pager's horizontal scroll:
        // with a width of 480 and the second page showing, both are 480. Because this follows the
        // scroll rather than the current item, it can give null mid-scroll or before the first
        // layout.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static ListView list(ViewPager pager) {
        // A null page throws NullPointerException here, so call this only once a page is on
        // screen.
        return (ListView) page(pager).findViewById(R.id.listView);
    }

    @Test
    public void channelTabsPagingRefreshAndHeaderLinks() throws Exception {
        Activity main;
        // the backend answers one request at a time: held, the first page is on its way and the loading tip shows
        synchronized (AppHost.backend) {
            main = AppHost.launch(MainActivity_.class);
            // findViewById on the pager searches its pages, reaching the first page's tip.
            View tip = main.findViewById(R.id.view_pager).findViewById(R.id.tip_info);
            assertEquals(View.VISIBLE, tip.getVisibility());
            assertEquals(View.VISIBLE, tip.findViewById(R.id.pb_loading).getVisibility());
        }
        final ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // The page text starts with the two header links and then the first headline with its
        // source.
        waitUntil(() -> page(pager) != null && texts(page(pager)).startsWith("热门问答 | 相关视频 | 中小企业融资新政出台，贷款门槛降低 | 经济日报"));
        // The service's link list has the video entry second, the order the header shows.
        assertEquals("相关视频", new NewsServiceImpl(main).queryNews(1, 1).getLinkList().get(1).getName());

        // header entries of 头条: its Q&A list opens a row in the web view, its videos in the browser
        page(pager).findViewById(R.id.qa_btn).performClick();
        Activity qa = AppHost.startNext();
        assertEquals(QaListActivity_.class, qa.getClass());
        AppHost.waitForText(qa, "个体户和公司有什么区别？");
        clickRow((ListView) qa.findViewById(R.id.listView), 1);
        Intent web = AppHost.nextStarted();
        // Only the intent is checked; the web screen itself is not launched.
        assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("热门问答", web.getStringExtra("title"));
        page(pager).findViewById(R.id.video_btn).performClick();
        Activity video = AppHost.startNext();
        AppHost.waitForText(video, "三分钟看懂新版营业执照");
        clickRow((ListView) video.findViewById(R.id.listView), 0);
        Intent browser = AppHost.nextStarted();
        // A video row leaves the app with a plain ACTION_VIEW intent for the video's page.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://news.example/video/"));

        // tab 财经: its own news, a full first page of 20, the next page on scrolling to the end
        ((TabLayout) main.findViewById(R.id.channel_tabs)).getTabAt(1).select();
        // Selecting a tab scrolls the pager, so frames must run before page(pager) points at the
        // new page.
        settle(main);
        final ListView list = list(pager);
        // The adapter holds a header, 20 news and a footer: 22 entries for a full first page.
        waitUntil(() -> list.getAdapter().getCount() == 1 + 20 + 1);
        assertTrue(texts(page(pager)).startsWith("热门问答 | 央行下调存款准备金率，释放长期资金 | 财经日报"));
        // page 2 fails once; the next scroll to the end loads it
        System.setProperty("http.proxyPort", "1");
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        settle(main);
        final TextView footer = (TextView) list.findViewById(R.id.listview_foot_more);
        waitUntil(() -> "已加载全部".equals(footer.getText().toString()));
        // useAsProxy points the proxy host and port back at the backend, so later requests reach
        // it again.
        AppHost.backend.useAsProxy();
        list.setSelection(list.getCount() - 1);
        settle(main);
        // setSelection moves the list without a scroll-state change, so the idle state is
        // delivered to the list's listener directly to trigger the next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 adds the 6 remaining news: 1 + 26 + 1 = 28 entries.
        waitUntil(() -> list.getAdapter().getCount() == 1 + 26 + 1);
        // Position 27 is the footer, so the text ends with the last news row and 已加载全部.
        list.setSelection(27);
        settle(main);
        assertTrue(texts(page(pager)).endsWith("财经快讯24 | 财经日报 | 1天前 | 24阅读 | 已加载全部 | "));

        // pull to refresh: page 1 again, with what the backend has now
        new NewsServiceImpl(main).addReadCount("201");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(page(pager).findViewById(R.id.swiperefreshlayout), "mListener")).onRefresh();
        // Refresh replaces both pages with page 1 alone, back to 22 entries.
        waitUntil(() -> list.getAdapter().getCount() == 1 + 20 + 1);
        list.setSelection(0);
        settle(main);
        assertTrue(texts(page(pager)).contains("央行下调存款准备金率，释放长期资金 | 财经日报 | 4小时前 | 2211阅读"));

        // a row drawn last, reused for an earlier news of its kind, shows its divider; two covers leave the third slot empty
        News plain = new News(), single = new News(), two = new News(), three = new News();
        single.setCoverList(Arrays.asList("http://img.example/news/1.png"));
        two.setCoverList(Arrays.asList("http://img.example/news/1.png", "http://img.example/news/2.png"));
        three.setCoverList(Arrays.asList("http://img.example/news/1.png", "http://img.example/news/2.png", "http://img.example/news/3.png"));
        View row = null;
        // Each pair is bound in reverse. Position 1 creates a row, then position 0 reuses it as
        // convertView, so the second bind works on a recycled row.
        for (List<News> rows : Arrays.asList(Arrays.asList(plain, plain), Arrays.asList(single, single), Arrays.asList(two, three))) {
            NewsAdapter adapter = new NewsAdapter(main, rows);
            row = adapter.getView(0, adapter.getView(1, null, list), list);
            // The cases are no covers, one cover, and two covers bound to a row first made for
            // three.
            assertEquals(View.VISIBLE, row.findViewById(R.id.divider).getVisibility());
        }
        // Only the last pair's row remains: bound for two covers, its third cover slot is
        // INVISIBLE.
        assertEquals(View.INVISIBLE, ((ViewGroup) row.findViewById(R.id.cover_ll)).getChildAt(2).getVisibility());
    }

    @Test
    public void articleOpensFromTheLastRowCountsTheReadAndReloadsOnceOnline() throws Exception {
        Activity main = AppHost.launch(MainActivity_.class);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        waitUntil(() -> page(pager) != null && texts(page(pager)).contains("实体店如何借助线上渠道留住老顾客 | 零售观察 | 3小时前 | 310阅读"));

        // offline: the article shows the net-error view; once online its refresh button loads the page
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Position 3 is the news waited for above: the third item after the header, index 2 in the
        // service list read at the end.
        clickRow(list(pager), 3);
        Activity detail = AppHost.startNext();
        assertEquals(NewsDetailActivity_.class, detail.getClass());
        WebView webView = (WebView) detail.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.net_error_view).getVisibility());
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        // No URL was loaded while offline.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, the retry hides the error view and loads the article URL.
        AppHost.click(detail, R.id.refresh_btn);
        assertEquals(View.GONE, detail.findViewById(R.id.net_error_view).getVisibility());
        assertEquals("http://news.example/103.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(texts(detail).startsWith("资讯详情"));

        // the read is counted on the backend and the row shows it
        waitUntil(() -> texts(page(pager)).contains("实体店如何借助线上渠道留住老顾客 | 零售观察 | 3小时前 | 311阅读"));
        assertEquals(311, new NewsServiceImpl(main).queryNews(1, 1).getParsedItems().get(2).getReadCount());
    }

    @Test
    public void commentsWithTopicCountListAndLike() throws Exception {
        AppHost.login("13900000001");
        // The first news of page 1 is the one whose detail is opened and whose comments are
        // counted.
        News news = new NewsServiceImpl(RuntimeEnvironment.getApplication()).queryNews(1, 1).getParsedItems().get(0);
        // The generated intent builder puts the news into the detail's intent.
        Activity detail = AppHost.launch(NewsDetailActivity_.class, NewsDetailActivity_.intent(RuntimeEnvironment.getApplication()).news(news).get());
        TextView countTv = (TextView) detail.findViewById(R.id.comment_count_tv);

        AppHost.click(detail, R.id.bottom_bar_comment_group);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_window).getVisibility());
        AppHost.click(detail, R.id.comment_window_submit_btn);
        // An empty comment is refused with a toast.
        assertTrue(ShadowToast.showedToast("评论内容不能为空"));

        // pick a topic: search it, tap it, it comes back to the comment window
        AppHost.click(detail, R.id.comment_window_topic_group);
        Activity select = AppHost.startNext();
        EditText keywordEt = (EditText) select.findViewById(R.id.keyword_et);
        keywordEt.setText("融资");
        keywordEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitForText(select, "#融资那些事#");
        clickRow((ListView) select.findViewById(R.id.listView), 0);
        assertTrue(select.isFinishing());
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to the detail for the request it started.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppHost.idle();
        // The topic comes back without the surrounding # marks shown in the search list.
        assertEquals("融资那些事", ((TextView) detail.findViewById(R.id.comment_window_topic_tv)).getText().toString());

        ((EditText) detail.findViewById(R.id.comment_window_comment_et)).setText("政策来得及时");
        AppHost.click(detail, R.id.comment_window_submit_btn);
        // The count turns to 1 and becomes visible only after the backend accepts the comment.
        waitUntil(() -> "1".equals(countTv.getText().toString()) && countTv.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("评论成功"));
        assertEquals(View.GONE, detail.findViewById(R.id.comment_window).getVisibility());

        // the comment list: a comment without a topic posted there comes first, then a like
        AppHost.click(detail, R.id.show_comment_list_btn);
        Activity comments = AppHost.startNext();
        AppHost.waitForText(comments, "政策来得及时");
        // The new row shows the author, the relative time 刚刚, the text and its topic.
        assertTrue(texts(comments).contains("张伟 | 刚刚 | 政策来得及时 | 话题：融资那些事"));
        AppHost.click(comments, R.id.bottom_bar_comment_group);
        ((EditText) comments.findViewById(R.id.comment_window_comment_et)).setText("同意");
        AppHost.click(comments, R.id.comment_window_submit_btn);
        // Newest first: the topic-less 同意 sits above the earlier comment.
        waitUntil(() -> texts(comments).contains("张伟 | 刚刚 | 同意 | 张伟 | 刚刚 | 政策来得及时"));
        final ListView list = (ListView) comments.findViewById(R.id.listView);
        list.getChildAt(0).findViewById(R.id.like_btn).performClick();
        // The item's like flag turns to 1 after the backend answers the tap.
        waitUntil(() -> ((NewsComment) list.getAdapter().getItem(0)).getIsLike() == 1);
        // The backend's own list shows the like on the first comment as well.
        assertEquals(1, new NewsCommentServiceImpl(comments).queryComment(news.getId(), 1).getParsedItems().get(0).getIsLike());

        // the detail page counts both comments on the backend
        Activity again = AppHost.launch(NewsDetailActivity_.class, NewsDetailActivity_.intent(comments).news(news).get());
        // A fresh detail for the same news reads the count again: 2, one comment posted from the
        // detail and one from the list.
        waitUntil(() -> "2".equals(((TextView) again.findViewById(R.id.comment_count_tv)).getText().toString()));
    }

    /** Lets scrolls and animations run for a while, drawing frames as a screen would. */
    private static void settle(Activity activity) {
        // A 480 by 800 bitmap gives the window something to draw into, so each frame's draw pass
        // runs as on a screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 100 steps of 20 ms advance the clock by 2 seconds in all.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void clickRow(ListView list, int position) {
        // The row view is built by the adapter rather than taken from the list, so rows off screen
        // can be clicked too; the id is the adapter's own.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        AppHost.idle();
    }
}
