/*
 * Robolectric tests drive the app's "more" screens (settings, about, WeChat code, website,
 * feedback, app sharing and the image viewer) through AppHost, which launches activities, clicks
 * views, runs pending work and hands back the intents they start. Each test opens a screen, acts
 * on its views, then checks toasts, saved Config_ preferences, started intents, files on disk or
 * the state of the push and share SDKs. tap and open share one order: AppHost.userPause, then the
 * click, then reading the next started intent or starting it as an activity. tearDown finishes
 * every screen after each test.
 */
package com.meldavan.qiguanbang.more;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meldavan.qiguanbang.AppHost;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.activity.more.AboutUsActivity_;
import com.meldavan.qiguanbang.activity.more.AttentionWeChatActivity_;
import com.meldavan.qiguanbang.activity.more.FeedbackActivity_;
import com.meldavan.qiguanbang.activity.more.SettingActivity;
import com.meldavan.qiguanbang.activity.more.SettingActivity_;
import com.meldavan.qiguanbang.activity.more.ShareAppActivity_;
import com.meldavan.qiguanbang.activity.web.WebImageViewPagerActivity_;
import com.meldavan.qiguanbang.activity.web.WebViewActivity_;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.common.Constants;
import com.meldavan.qiguanbang.entity.MerchantUpdateInfo;
import com.meldavan.qiguanbang.service.basedata.MerchantUpdateInfoJsonResponseHandler;
import com.meldavan.qiguanbang.util.TelHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed, so activities launched by one test
        // are closed before the next one launches its own.
        AppHost.finishAll();
    }

    /** After a user's pause, taps a view that starts a screen and gives the intent. */
    private static Intent tap(Activity activity, int id) throws Exception {
        AppHost.userPause();
        AppHost.click(activity, id);
        // Only reads the intent, without starting it, so callers can check intents that leave the
        // app, such as dialling or opening a store.
        return AppHost.nextStarted();
    }

    /** The same, and starts the screen. */
    private static Activity open(Activity activity, int id) throws Exception {
        AppHost.userPause();
        AppHost.click(activity, id);
        // Builds and starts the activity for the next started intent, so the caller gets the new
        // screen to act on.
        return AppHost.startNext();
    }

    /** Opens a screen of the user centre's rows from the main screen. */
    private static Activity fromUserCentre(int row) throws Exception {
        Activity main = AppHost.launch(MainActivity_.class);
        // Switches the main screen to the user centre first, because the row is clicked on that
        // same main activity.
        AppHost.click(main, R.id.rb_user);
        return open(main, row);
    }

    /**
     * Used for the dial buttons of settings, about and feedback; intent.getData() must be non-null
     * or the second check fails with a NullPointerException.
     */
    private static void assertDial(Intent intent) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + TelHelper.HOTLINE, intent.getData().toString());
    }

    @Test
    public void pushIsTurnedOffAndOnInSettings() throws Exception {
        Activity setting = fromUserCentre(R.id.rl_setting);
        assertEquals(SettingActivity_.class, setting.getClass());
        assertTrue(AppHost.texts(setting).contains("设置"));
        PushAgent push = PushAgent.getInstance(setting);
        // Push starts enabled, so the first click below turns it off.
        assertTrue(push.isEnabled());

        AppHost.click(setting, R.id.push_btn);
        assertEquals("已关闭推送通知", ShadowToast.getTextOfLatestToast());
        assertFalse(push.isEnabled());
        // The click also saves the choice in Config_, which the next launch reads back.
        assertFalse(new Config_(setting).isPushEnable().get());
        // the next start keeps push off, and settings show it off
        AppHost.launch(MainActivity_.class);
        assertFalse(push.isEnabled());
        setting = AppHost.launch(SettingActivity_.class);
        // A fresh settings screen sets its toggle from the saved preference, not from the earlier
        // screen.
        assertFalse(((ToggleButton) setting.findViewById(R.id.push_btn)).isChecked());

        AppHost.click(setting, R.id.push_btn);
        assertEquals("已开启推送通知", ShadowToast.getTextOfLatestToast());
        assertTrue(push.isEnabled());
        assertTrue(new Config_(setting).isPushEnable().get());
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        // the folder that the screen measures (fixed when the screen's class is loaded)
        Field folder = SettingActivity.class.getDeclaredField("merchantCacheFileFolder");
        folder.setAccessible(true);
        File cached = new File((String) folder.get(null), "page");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        // 1,234,567 bytes in the screen's own cache folder.
        out.write(new byte[1234567]);
        out.close();
        // and the image loader's disk cache (images of earlier tests removed): 1 MB more
        ImageLoader.getInstance().clearDiskCache();
        File image = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cover");
        out = new FileOutputStream(image);
        out.write(new byte[1048576]);
        out.close();
        Activity setting = AppHost.launch(SettingActivity_.class);
        TextView size = (TextView) setting.findViewById(R.id.cache_size_tv);
        // 1,234,567 + 1,048,576 = 2,283,143 bytes; divided by 1,048,576 that is 2.1774, which two
        // decimals show as 2.18.
        assertEquals("2.18M", size.getText().toString());

        AppHost.click(setting, R.id.clear_cache_group);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // After clearing, both folders count as zero, shown with one decimal as 0.0M.
        assertEquals("0.0M", size.getText().toString());
        assertFalse(cached.exists());
        assertFalse(image.exists());
    }

    @Test
    public void updateIsCheckedByHand() throws Exception {
        Activity setting = AppHost.launch(SettingActivity_.class);
        AppHost.click(setting, R.id.check_version_group);
        // the store has no newer version: no update dialog, the user is told so
        AppHost.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());

        // build 1 meets minVersion 1 and is not in the needVersion list "10,21"; it is in "10,1"
        assertFalse(updateInfo("{\"minVersion\":1,\"needVersion\":\"10,21\"}").isNeedForceUpdate());
        assertTrue(updateInfo("{\"minVersion\":0,\"needVersion\":\"10,1\"}").isNeedForceUpdate());
    }

    private static MerchantUpdateInfo updateInfo(String data) throws Exception {
        // Wraps the fields in the status 200 envelope the handler parses, then takes the parsed
        // item.
        return new MerchantUpdateInfoJsonResponseHandler().parse("{\"status\":200,\"data\":" + data + "}").getParsedItem();
    }

    @Test
    public void rateOpensTheMarketOrElseTheStorePage() throws Exception {
        // With activity checking on, starting an intent that no installed activity handles fails,
        // so the screen's fallback can be seen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity setting = AppHost.launch(SettingActivity_.class);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.meldavan.qiguanbang"));
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.meldavan.qiguanbang"));
        // Only http URLs resolve at this point, so the rate row opens the store web page.
        handle(web);
        assertEquals(web.getData(), tap(setting, R.id.score_support_group).getData());
        // Once market URLs resolve as well, the same row opens the market link.
        handle(market);
        assertEquals(market.getData(), tap(setting, R.id.score_support_group).getData());
    }

    /** Installs an app that opens this intent. */
    private static void handle(Intent intent) throws Exception {
        // The package name is built from the scheme, "app.http" or "app.market", so the two calls
        // install two separate activities.
        ComponentName app = new ComponentName("app." + intent.getScheme(), "app.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches on scheme alone, so any view intent with that scheme resolves to the
        // fake app.
        filter.addDataScheme(intent.getScheme());
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app);
        pm.addIntentFilterForActivity(app, filter);
    }

    @Test
    public void aboutUsDialsOpensWeChatCodeAndSite() throws Exception {
        Activity setting = AppHost.launch(SettingActivity_.class);
        assertDial(tap(setting, R.id.tel_btn));
        Activity about = open(setting, R.id.about_developer_group);
        assertEquals(AboutUsActivity_.class, about.getClass());
        assertTrue(AppHost.texts(about).contains("版本号：1.0.1"));
        assertDial(tap(about, R.id.tel_ll));

        Activity wechat = open(about, R.id.wechat_ll);
        assertEquals(AttentionWeChatActivity_.class, wechat.getClass());
        File saved = new File(Constants.IMG_DIR_PATH, "wechat_2d_code_img.jpg");
        // The QR image must not exist before the long press, so its existence afterwards proves
        // the press saved it.
        assertFalse(saved.exists());
        wechat.findViewById(R.id.wechat_2d_code_iv).performLongClick();
        assertTrue(saved.length() > 0);
        assertEquals("已保存二维码图片", ShadowToast.getTextOfLatestToast());
        // The first broadcast sent after the save asks the media scanner to pick up the file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        Activity site = open(about, R.id.web_ll);
        assertEquals(WebViewActivity_.class, site.getClass());
        assertTrue(AppHost.texts(site).contains("企管帮"));
        WebView webView = (WebView) site.findViewById(R.id.webView);
        // The website screen loads this fixed URL into its WebView.
        assertEquals("http://www.official-site.example/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() throws Exception {
        Activity setting = AppHost.launch(SettingActivity_.class);
        Activity feedback = open(setting, R.id.feedback_group);
        assertEquals(FeedbackActivity_.class, feedback.getClass());
        // Submitting with the text field empty gives only the refusal toast.
        AppHost.click(feedback, R.id.submit_btn);
        assertEquals("请先填写您对我们的建议", ShadowToast.getTextOfLatestToast());

        final EditText text = (EditText) feedback.findViewById(R.id.feedback_et);
        text.setText("希望增加行业报告");
        AppHost.click(feedback, R.id.submit_btn);
        AppHost.waitUntil(() -> "您的宝贵建议已成功提交".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submission clears the text field.
        assertEquals("", text.getText().toString());
        assertDial(tap(feedback, R.id.tel_btn));

        // the feedback service can't be reached: nothing is said to be sent, the text stays
        AppHost.backend.stop();
        AppHost.backend = null;
        // Resetting makes the null check below prove that no toast at all follows the failed
        // submission.
        ShadowToast.reset();
        text.setText("希望增加活动日历");
        AppHost.click(feedback, R.id.submit_btn);
        Thread.sleep(1000);
        // The sleep gives the failing request time to finish, and idle then runs its callbacks on
        // the main thread.
        AppHost.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加活动日历", text.getText().toString());
    }

    @Test
    public void appIsSharedToEachPlatform() throws Exception {
        Activity share = fromUserCentre(R.id.rl_share_app);
        assertEquals(ShareAppActivity_.class, share.getClass());
        // The same service key the share screen uses, so the calls below read what the screen set.
        UMSocialService social = UMServiceFactory.getUMSocialService("com.umeng.share");
        int[] buttons = {R.id.share_wechat_tv, R.id.share_wechat_circle_tv, R.id.share_sina_tv, R.id.share_qq_tv};
        SHARE_MEDIA[] media = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};
        // buttons[i] pairs with media[i], so both arrays must keep the same order.
        for (int i = 0; i < buttons.length; i++) {
            // Resetting for each platform keeps the previous share's toast from passing this
            // round's check.
            ShadowToast.reset();
            AppHost.click(share, buttons[i]);
            assertEquals(media[i], social.getLastPlatform());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("推荐你使用企管帮", social.getShareTitle());
        assertEquals("企业资讯、商务圈子、人脉交流，都在企管帮", social.getShareContent());
    }

    @Test
    public void imageViewerShowsThePageCount() throws Exception {
        String[] urls = {"http://img.example/a.png", "http://img.example/b.png", "http://img.example/c.png"};
        Activity viewer = AppHost.launch(WebImageViewPagerActivity_.class,
                WebImageViewPagerActivity_.intent(RuntimeEnvironment.getApplication()).imageUrls(urls).page(1).get());
        assertTrue(AppHost.texts(viewer).contains("查看图片"));
        TextView pageValue = (TextView) viewer.findViewById(R.id.pageValue);
        assertEquals("2/3", pageValue.getText().toString());
        ViewGroup dots = (ViewGroup) viewer.findViewById(R.id.indicators);
        assertEquals(3, dots.getChildCount());
        // The dot at index 1, matching the open page, uses the selected drawable.
        assertEquals(R.drawable.image_page_activity_indicator_selected,
                shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Idling delivers the pager's page-change callback, which updates the counter to 3/3 and
        // moves the selected dot to index 2.
        AppHost.idle();
        assertEquals("3/3", pageValue.getText().toString());
        assertEquals(R.drawable.image_page_activity_indicator_selected,
                shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
    }
}
