/*
 * Robolectric tests cover the news detail screens: the share popup, favourites that need a login,
 * text size kept across articles, and the screen opened by URL. openArticle launches the detail
 * screen with a News built by news(). shareWindow clicks the share button and returns the latest
 * popup's grid. names reads the SharePlatForm names from the grid's adapter, and tap clicks an
 * item by its name. Backend answers arrive later, so waitForToast and waitForWindow poll through
 * AppHost.waitUntil. tearDown finishes every screen after each test.
 */
package com.meldavan.qiguanbang.news;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.meldavan.qiguanbang.AppHost;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.activity.news.NewsDetailActivity_;
import com.meldavan.qiguanbang.activity.news.NewsDetailByUriActivity_;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.entity.SharePlatForm;
import com.meldavan.qiguanbang.entity.news.News;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Used both to open the article and to check the shared and copied link.
     */
    private static final String URL = "http://news.example/101.html";

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    private static News news(String id, String title, String url) {
        News news = new News();
        news.setId(id);
        news.setTitle(title);
        news.setUrl(url);
        return news;
    }

    private static Activity openArticle() {
        Context app = RuntimeEnvironment.getApplication();
        return AppHost.launch(NewsDetailActivity_.class,
                NewsDetailActivity_.intent(app).news(news("101", "中小企业融资新政出台，贷款门槛降低", URL)).get());
    }

    /** Opens the share window of the screen and gives its grid. */
    private static GridView shareWindow(Activity activity) {
        AppHost.click(activity, R.id.detail_share_btn);
        // The share button shows a popup, found as the latest one on the shadow application.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return (GridView) window.getContentView().findViewById(R.id.platform_gv);
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // Reads the adapter rather than the grid's child views, so items not laid out still count.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((SharePlatForm) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void tap(GridView grid, String name) {
        int position = names(grid).indexOf(name);
        // indexOf gives -1 for a missing name; the assertion then fails with that name as its
        // message.
        assertTrue(name, position >= 0);
        grid.performItemClick(null, position, position);
        // Idling runs the work the item click posts before the caller checks its results.
        AppHost.idle();
    }

    private static void waitForToast(final String text) throws Exception {
        AppHost.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitForWindow(final Activity activity, final String name) throws Exception {
        AppHost.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Reopens the share window on every poll, since its items change only after the
                // backend answers.
                return names(shareWindow(activity)).contains(name);
            }
        });
    }

    @Test
    public void favouriteAsksLoginFirstThenAddsAndRemoves() throws Exception {
        Activity detail = openArticle();
        GridView grid = shareWindow(detail);
        assertTrue(names(grid).contains("收藏"));
        // The favourite tap starts the login screen, so it is preceded by AppHost.userPause like
        // other taps that start screens.
        AppHost.userPause();
        tap(grid, "收藏");
        // Login is started for a result, with this request code.
        assertEquals(102, shadowOf(detail).peekNextStartedActivityForResult().requestCode);

        Activity login = AppHost.startNext();
        assertEquals(MerchantLoginActivity_.class, login.getClass());
        ((EditText) login.findViewById(R.id.phone_et)).setText("13900000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        AppHost.click(login, R.id.login_btn);
        // Polls until the login screen finishes, which returns control to the article.
        AppHost.waitUntil(() -> login.isFinishing());

        // Now that the user is logged in, the same item adds the favourite.
        tap(shareWindow(detail), "收藏");
        waitForToast("收藏成功");
        // After adding, the grid offers removal under a new name.
        assertTrue(names(shareWindow(detail)).contains("取消收藏"));

        // a new visit asks the backend: the article is a favourite
        Activity again = openArticle();
        waitForWindow(again, "取消收藏");
        tap(shareWindow(again), "取消收藏");
        waitForToast("已取消收藏");
        assertTrue(names(shareWindow(again)).contains("收藏"));
    }

    @Test
    public void sharesToEachPlatformAndCopiesTheLink() throws Exception {
        Activity detail = openArticle();
        UMSocialService social = UMServiceFactory.getUMSocialService("com.umeng.share");
        // names[i] pairs with media[i]; the order must match.
        String[] names = {"微信", "朋友圈", "微博", "QQ", "短信"};
        SHARE_MEDIA[] media = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS};
        for (int i = 0; i < names.length; i++) {
            // Resetting for each platform keeps an earlier toast from passing this round's check.
            ShadowToast.reset();
            tap(shareWindow(detail), names[i]);
            assertEquals(media[i], social.getLastPlatform());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertEquals("中小企业融资新政出台，贷款门槛降低", social.getShareTitle());
            assertEquals(URL, social.getTargetUrl());
        }
        assertTrue(social.getShareContent().contains(URL));
        // Each share closes the popup, so every round reopens it.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        tap(shareWindow(detail), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void textSizeIsKeptForTheNextArticle() throws Exception {
        Activity detail = openArticle();
        WebView webView = (WebView) detail.findViewById(R.id.web_view);
        // A new article starts at text zoom 100.
        assertEquals(100, webView.getSettings().getTextZoom());
        AppHost.click(detail, R.id.detail_text_size_btn);
        ViewGroup bar = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gb_slide_bar);
        // At zoom 100, the bar's second child is the selected one.
        assertTrue(bar.getChildAt(1).isSelected());
        // Clicking the fourth child sets zoom 130 on the open page.
        bar.getChildAt(3).performClick();
        assertEquals(130, webView.getSettings().getTextZoom());

        Activity next = openArticle();
        assertEquals(130, ((WebView) next.findViewById(R.id.web_view)).getSettings().getTextZoom());
        // The chosen size is saved in Config_, which the next article reads.
        assertEquals(130, new Config_(next).htmlTextSize().get().intValue());
        AppHost.click(next, R.id.detail_text_size_btn);
        bar = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gb_slide_bar);
        // The next article's bar preselects the saved size.
        assertTrue(bar.getChildAt(3).isSelected());
    }

    @Test
    public void articleByUrlTakesThePageTitleAndHasNoFavourite() throws Exception {
        // The user is logged in, so the missing favourite item is not caused by being logged out.
        AppHost.login("13900000001");
        Intent intent = NewsDetailByUriActivity_.intent(RuntimeEnvironment.getApplication())
                .news(news("102", null, "http://news.example/102.html")).get();
        Activity detail = AppHost.launch(NewsDetailByUriActivity_.class, intent);
        WebView webView = (WebView) detail.findViewById(R.id.web_view);
        assertEquals("http://news.example/102.html", shadowOf(webView).getLastLoadedUrl());
        // After the page loads, its title becomes the share title checked below.
        AppHost.loadPage(webView);

        GridView grid = shareWindow(detail);
        assertFalse(names(grid).contains("收藏"));
        tap(grid, "微信");
        UMSocialService social = UMServiceFactory.getUMSocialService("com.umeng.share");
        assertEquals("一季度全国商户数量同比增长一成", social.getShareTitle());
        assertEquals("http://news.example/102.html", social.getTargetUrl());
    }
}
