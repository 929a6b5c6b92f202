/*
 * These Robolectric tests cover the community topic screens: the followed-topics tab on the main
 * screen, the full topic list, topic search and selection, the topic page with its pinned feed and
 * paged loading, feed search inside a topic, and posting a feed with a label and photos. Network
 * failures are produced by setting the http.proxyPort system property to 1 and ended with
 * AppHost.backend.useAsProxy. The tests then check that a failed page is requested again on the
 * next scroll to the end. Several helpers find views by their shown text. Activity results are
 * handed back by hand through the Robolectric shadows, because the framework does not deliver them
 * on its own.
 */
package com.meldavan.qiguanbang.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldavan.qiguanbang.AppHost;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.activity.community.FeedSearchActivity_;
import com.meldavan.qiguanbang.activity.community.PostFeedActivity_;
import com.meldavan.qiguanbang.activity.community.TopicActivity_;
import com.meldavan.qiguanbang.activity.community.TopicListActivity_;
import com.meldavan.qiguanbang.activity.community.TopicSearchActivity_;
import com.meldavan.qiguanbang.activity.community.TopicSelectActivity_;
import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.activity.news.NewsDetailActivity_;
import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.entity.feed.Feed;
import com.meldavan.qiguanbang.entity.news.News;
import com.meldavan.qiguanbang.service.community.FeedServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.community.PostFeedImgAdapter;
import com.meldavan.qiguanbang.wdigets.adapter.recycle.TopicFeedAdapter;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that the lists show all their topics at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TopicTest {
    /**
     * The Robolectric application, used as a Context for services, intents and files.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test to finish the screens it launched.
        AppHost.finishAll();
    }

    /** The visible TextViews under root that show exactly this text. */
    private static List<TextView> find(View root, String text, List<TextView> into) {
        // This is a depth-first search that skips the whole subtree of any view that is not
        // VISIBLE. A hidden row inside a visible list is therefore never matched.
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
                into.add((TextView) root);
            }
            // The instanceof check runs on every pass, so a leaf view runs the loop zero times.
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), text, into);
            }
        }
        // Matches are appended to the caller's list in the order they are found, so they come out
        // in layout order.
        return into;
    }

    private static View find(Activity activity, String text) {
        // Taking get(0) with no match throws, which fails the test at the missing text.
        return find(activity.getWindow().getDecorView(), text, new ArrayList<TextView>()).get(0);
    }

    /** Clicks the visible view with this id in a topic row (item_topic) named "#name#". */
    private static void clickInTopicRow(Activity activity, String name, int id) {
        for (TextView nameTv : find(activity.getWindow().getDecorView(), "#" + name + "#", new ArrayList<TextView>())) {
            // Going up two parents from the name view is taken to be the row in item_topic, and
            // the target id is looked up from there.
            View view = ((View) nameTv.getParent().getParent()).findViewById(id);
            // The same topic can appear in more than one list, such as followed and suggested. The
            // first row whose target view is visible is the one clicked.
            if (view.getVisibility() == View.VISIBLE) {
                view.performClick();
                AppHost.idle();
                return;
            }
        }
        // The test fails when no row with a visible target view exists.
        throw new AssertionError("no row " + name);
    }

    /** Waits for a toast with this text, then forgets the toasts shown. */
    private static void waitForToast(final String text) throws Exception {
        AppHost.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting matters when the same toast text is awaited twice in a row. Without it, the
        // second wait for "关注成功" would pass at once on the old toast.
        ShadowToast.reset();
    }

    @Test
    public void followedTopicsTabLeadsToLoginThenToTopicListAndReloadsAfterFollowing() throws Exception {
        Activity main = AppHost.launch(MainActivity_.class);
        AppHost.click(main, R.id.rb_circle);
        ((TabLayout) main.findViewById(R.id.community_tabs)).getTabAt(1).select();
        // With the second tab selected and nobody logged in, only the suggested topics load.
        AppHost.waitForText(main, "#融资那些事#");
        assertTrue(AppHost.texts(main).contains("可能感兴趣的话题"));
        assertFalse(AppHost.texts(main).contains("我关注的话题"));

        // logged out: the login prompt opens the login screen; logging in there reloads the tab
        find(main, "登录后查看你关注的话题").performClick();
        // The login prompt on the tab starts the merchant login screen.
        Activity login = AppHost.startNext();
        assertEquals(MerchantLoginActivity_.class, login.getClass());
        ((EditText) login.findViewById(R.id.phone_et)).setText("13900000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        AppHost.click(login, R.id.login_btn);
        // Logging in on that screen makes the main tab reload, and it then shows the empty-follow
        // prompt.
        AppHost.waitForText(main, "你还没有关注任何话题");

        // logged in, nothing followed: the follow prompt opens all topics
        find(main, "去关注话题").performClick();
        Activity list = AppHost.startNext();
        assertEquals(TopicListActivity_.class, list.getClass());
        AppHost.waitForText(list, "#融资那些事#");
        clickInTopicRow(list, "融资那些事", R.id.attention_btn);
        waitForToast("关注成功");
        // The follow button text switches to the followed label after the toast.
        AppHost.waitForText(list, "已关注");
        AppHost.click(list, R.id.search_btn);
        assertEquals(TopicSearchActivity_.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // leaving the list reloads the tab: the topic is followed now
        AppHost.click(list, R.id.back_btn);
        // Closing the list makes the main tab reload. The newly followed topic then shows under
        // the followed header, ahead of the suggestions.
        AppHost.close(list);
        AppHost.waitForText(main, "我关注的话题 | #融资那些事# | 贷款、投资与资金周转 | 可能感兴趣的话题");
        assertFalse(AppHost.texts(main).contains("你还没有关注任何话题"));

        // follow and unfollow from a suggested row; a row opens its topic page
        clickInTopicRow(main, "职场管理", R.id.attention_btn);
        waitForToast("关注成功");
        // A second tap on the same button unfollows, and the toast text changes accordingly.
        clickInTopicRow(main, "职场管理", R.id.attention_btn);
        waitForToast("已取消关注");
        // A tap on the row itself, not the button, opens the topic page.
        clickInTopicRow(main, "职场管理", R.id.root_view);
        assertEquals(TopicActivity_.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void topicSearchListsMatchesAndTakesFeedbackOnNoneAndPicksATopicForANewsComment() throws Exception {
        Activity search = AppHost.launch(TopicSearchActivity_.class);
        // The keyword search should match only topics containing it, so the unrelated topic stays
        // hidden.
        search(search, "融资");
        AppHost.waitForText(search, "#融资那些事#");
        assertFalse(AppHost.texts(search).contains("#创业心得#"));
        // a result opens its topic page
        AppHost.userPause();
        clickInTopicRow(search, "融资那些事", R.id.root_view);
        // The started topic page carries the topic id in the topicId extra.
        assertEquals(3, AppHost.nextStarted().getIntExtra("topicId", 0));

        // nothing found: the feedback box sends the wanted topic
        search(search, "宠物");
        // A search with no results shows the feedback box instead of a list.
        AppHost.waitForText(search, "没有找到相关话题");
        EditText feedback = (EditText) search.findViewById(R.id.feedback_et);
        feedback.setText("宠物店经营");
        AppHost.click(search, R.id.submit_btn);
        waitForToast("提交成功");
        // The feedback field is cleared after a successful submit.
        assertEquals("", feedback.getText().toString());

        // the comment box of a news item picks its topic through the same search
        News news = new News();
        news.setId("101");
        news.setTitle("中小企业融资新政出台，贷款门槛降低");
        news.setUrl("http://news.example/101.html");
        // The news detail is opened with the News passed through the generated intent builder.
        Activity detail = AppHost.launch(NewsDetailActivity_.class, NewsDetailActivity_.intent(app).news(news).get());
        AppHost.click(detail, R.id.comment_window_topic_group);
        Activity select = AppHost.startNext();
        assertEquals(TopicSelectActivity_.class, select.getClass());
        search(select, "行业");
        AppHost.waitForText(select, "#行业观察#");
        ListView list = (ListView) select.findViewById(R.id.listView);
        // This list has no header, so list position 0 is child 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(select.isFinishing());
        // Picking a result finishes the selector and returns the Topic under the SELECTED_TOPIC
        // extra.
        assertEquals("行业观察", ((Topic) shadowOf(select).getResultIntent().getSerializableExtra("SELECTED_TOPIC")).getName());
        // The code, intent and result are passed back to the news detail by hand. Its comment
        // window then shows the chosen topic's name.
        shadowOf(detail).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("行业观察", ((TextView) detail.findViewById(R.id.comment_window_topic_tv)).getText().toString());
    }

    @Test
    public void topicPageShowsHeaderAndPinnedFeedPagesOnScrollAndFollows() throws Exception {
        AppHost.login("13900000001");
        // Added to the feeds already in topic 1, these make up the 25 feeds the later counts
        // expect.
        postFeeds(22, "创业经验分享");
        Activity topic;
        // the backend answers one request at a time: held, the first page is on its way and the loading tip shows
        synchronized (AppHost.backend) {
            topic = AppHost.launch(TopicActivity_.class, TopicActivity_.intent(app).topicId(1).get());
            // The tip is checked while the backend is still held, before the first page can arrive
            // and hide it.
            assertEquals(View.VISIBLE, topic.findViewById(R.id.tip_info).getVisibility());
        }
        AppHost.waitForText(topic, "分享创业路上的经验与教训");
        // The header is taken as the grandparent of the topic name view, and its background should
        // match the topic's colour.
        View header = (View) find(topic, "创业心得").getParent().getParent();
        int color = Color.parseColor("#E57373");
        assertEquals(color, ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(color, ((ColorDrawable) topic.findViewById(R.id.actionbar_view).getBackground()).getColor());
        // the pinned feed shows its title only, first
        AppHost.waitForText(topic, "【置顶】创业心得发帖须知");
        assertFalse(AppHost.texts(topic).contains("请围绕创业经验发帖"));

        // 25 feeds: page 1 holds 20, the rest come when the list is scrolled to its end; a failed page 2 is asked for again
        final ListView list = (ListView) topic.findViewById(R.id.listView);
        // Only page 1 is loaded at this point, and this feed is not on it.
        assertFalse(AppHost.texts(topic).contains("开第一家店的三点体会"));
        final TextView footer = (TextView) topic.findViewById(R.id.listview_foot_more);
        // From here on, requests fail, so the scroll to the end asks for page 2 and does not get
        // it.
        System.setProperty("http.proxyPort", "1");
        list.smoothScrollToPosition(list.getCount() - 1);
        AppHost.waitUntil(() -> {
            // Each poll advances the main looper by 100 ms, so the smooth scroll keeps moving
            // while the test waits.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "已加载全部".equals(footer.getText().toString());
        });
        // Requests work again. The next scroll to the end must ask for page 2 once more.
        AppHost.backend.useAsProxy();
        scrollToEnd(topic, list);
        // Page 2 has arrived once the row count reaches 27 (1 + 25 + 1).
        AppHost.waitUntil(() -> list.getCount() == 1 + 25 + 1);
        // The list jumps to its last row so the newly loaded feed gets drawn and can be found by
        // text.
        list.setSelection(list.getCount() - 1);
        AppHost.waitForText(topic, "开第一家店的三点体会");

        AppHost.click(topic, R.id.attention_btn);
        waitForToast("关注成功");
        // The page's own follow button toggles between "已关注" and "关注" and shows a toast each time.
        assertEquals("已关注", ((TextView) topic.findViewById(R.id.attention_btn)).getText().toString());
        AppHost.click(topic, R.id.attention_btn);
        waitForToast("已取消关注");
        assertEquals("关注", ((TextView) topic.findViewById(R.id.attention_btn)).getText().toString());
    }

    @Test
    public void topicPageOpenedOfflineScrollsItsFeedsAfterARetryWithoutTheTopic() throws Exception {
        AppHost.login("13900000001");
        // 15 feeds are posted so that the reloaded list is long enough to scroll.
        postFeeds(15, "创业经验分享");
        // offline when the page opens; back online, a tap on the hint reloads the feeds but not the topic
        System.setProperty("http.proxyPort", "1");
        // The page opens while requests are failing, so the failure hint is shown.
        Activity topic = AppHost.launch(TopicActivity_.class, TopicActivity_.intent(app).topicId(1).get());
        AppHost.waitForText(topic, "网络不给力，轻触重新加载");
        AppHost.backend.useAsProxy();
        ((View) find(topic, "网络不给力，轻触重新加载").getParent()).performClick();
        final ListView list = (ListView) topic.findViewById(R.id.listView);
        // The retry tap reloads the feeds only, and the wait continues until more than ten rows
        // are present.
        AppHost.waitUntil(() -> list.getCount() > 10);
        list.setSelection(5);
        AppHost.idle();
        // The reloaded list scrolls, which shows it holds more rows than the screen.
        assertTrue(list.getFirstVisiblePosition() > 0);
        AppHost.click(topic, R.id.attention_btn);
        // The topic itself was never reloaded, so a tap on follow leaves the button at "关注".
        assertEquals("关注", ((TextView) topic.findViewById(R.id.attention_btn)).getText().toString());
    }

    @Test
    public void feedSearchInATopicByLabelAndByKeyword() throws Exception {
        // Nobody is logged in when the page is opened, yet its search still lists the labels and
        // feeds.
        Activity topic = AppHost.launch(TopicActivity_.class, TopicActivity_.intent(app).topicId(1).get());
        AppHost.click(topic, R.id.search_btn);
        Activity search = AppHost.startNext();
        assertEquals(FeedSearchActivity_.class, search.getClass());
        AppHost.waitForText(search, "选址");
        // A label tap filters the feeds to those carrying that label.
        find(search, "开店").performClick();
        AppHost.waitForText(search, "开第一家店的三点体会");
        assertFalse(AppHost.texts(search).contains("社区底商和商场店铺"));

        // A keyword search then replaces the label results.
        search(search, "租金");
        AppHost.waitForText(search, "社区底商和商场店铺，租金和客流到底怎么权衡？");
        assertFalse(AppHost.texts(search).contains("开第一家店的三点体会"));

        // 23 matches: page 2 fails once, and the next scroll to the end loads it
        AppHost.login("13900000001");
        // Each new feed contains the keyword. With the one existing match, that gives 23 matches.
        postFeeds(22, "店铺租金经验");
        search(search, "租金");
        final ListView list = (ListView) search.findViewById(R.id.listView);
        final TextView footer = (TextView) search.findViewById(R.id.listview_foot_more);
        // The wait lasts until page 1 is in: 20 feeds plus one more row.
        AppHost.waitUntil(() -> list.getCount() == 20 + 1);
        System.setProperty("http.proxyPort", "1");
        // The request for page 2 fails on this scroll.
        scrollToEnd(search, list);
        AppHost.waitUntil(() -> "已加载全部".equals(footer.getText().toString()));
        AppHost.backend.useAsProxy();
        scrollToEnd(search, list);
        // Page 2 brings the last 3 matches after the retry.
        AppHost.waitUntil(() -> list.getCount() == 23 + 1);
    }

    /** Posts count feeds in topic 1, "第i条<subject>，欢迎交流". */
    private void postFeeds(int count, String subject) {
        // Each post must succeed. For example, i = 3 with "创业经验分享" posts "第3条创业经验分享，欢迎交流".
        FeedServiceImpl feedService = new FeedServiceImpl(app);
        for (int i = 1; i <= count; i++) {
            assertTrue(feedService.postFeed(1, "", "第" + i + "条" + subject + "，欢迎交流", 0, null).isSuccess());
        }
    }

    private static void scrollToEnd(Activity activity, ListView list) {
        // setSelection jumps without scrolling, so no scroll-state change is reported by the list.
        list.setSelection(list.getCount() - 1);
        AppHost.idle();
        ((AbsListView.OnScrollListener) activity).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void postAFeedWithALabelAndImagesFromCameraAndAlbum() throws Exception {
        AppHost.login("13900000001");
        Activity topic = AppHost.launch(TopicActivity_.class, TopicActivity_.intent(app).topicId(1).get());
        AppHost.waitForText(topic, "【置顶】创业心得发帖须知");
        AppHost.click(topic, R.id.post_btn);
        Activity post = AppHost.startNext();
        assertEquals(PostFeedActivity_.class, post.getClass());

        // label: open the window, pick one, fill it in
        final GridView labels = (GridView) post.findViewById(R.id.label_gv);
        // The label grid is filled asynchronously, so the test waits for its 3 labels before
        // picking one.
        AppHost.waitUntil(() -> labels.getAdapter().getCount() == 3);
        AppHost.click(post, R.id.label_tv);
        AppHost.idle();
        // Index 2 is picked. Its label shows in the label field once the fill button is pressed.
        labels.performItemClick(labels.getChildAt(2), 2, 2);
        AppHost.click(post, R.id.fill_label_btn);
        assertEquals("招人", ((TextView) post.findViewById(R.id.label_tv)).getText().toString());

        // camera: the app names the file, the camera writes it
        GridView images = (GridView) post.findViewById(R.id.img_gv);
        // With no photos yet, the first cell is the add slot, and tapping it opens the
        // camera/album popup.
        images.getChildAt(0).findViewById(R.id.cover_img).performClick();
        AppHost.idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.camera_btn).performClick();
        // The camera intent carries the output Uri that the app itself chose.
        Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An 8×8 JPEG is written to that Uri, so the app finds a real file when the result comes
        // back.
        writeImage(app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The camera's result carries no data. The app has to rely on the Uri it picked.
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.idle();

        // album: the picker returns the photos chosen, the camera photo among them
        images.getChildAt(images.getChildCount() - 1).findViewById(R.id.cover_img).performClick();
        AppHost.idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.album_btn).performClick();
        Intent album = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectorActivity.class.getName(), album.getComponent().getClassName());
        // The picker is started with the current selection, which includes the camera photo. Two
        // real files are added to it before it returns.
        ArrayList<PhotoModel> photos = new ArrayList<>((List<PhotoModel>) album.getSerializableExtra("KEY_SELECTED_PHOTO"));
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = new File(app.getCacheDir(), name);
            writeImage(new FileOutputStream(file));
            photos.add(new PhotoModel(file.getPath()));
        }
        Bundle result = new Bundle();
        result.putSerializable("photos", photos);
        shadowOf(post).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(result));
        AppHost.idle();
        // Three photos plus the add slot make 4 cells.
        assertEquals(4, images.getAdapter().getCount());
        // a photo's cell reused for the add slot removes no photo; with no list there is the add slot alone
        images.getAdapter().getView(3, images.getChildAt(2), images).findViewById(R.id.cancel_btn).performClick();
        // The count is unchanged, so the cancel button on a reused cell removed nothing.
        assertEquals(4, images.getAdapter().getCount());
        new PostFeedImgAdapter(post, null).getView(0, null, images);

        // too short, refused; then sent
        ((EditText) post.findViewById(R.id.title_et)).setText("招第一个店员");
        ((EditText) post.findViewById(R.id.content_et)).setText("招人很难");
        AppHost.click(post, R.id.post_feed_tv);
        // Content shorter than ten characters is refused with a toast and not posted.
        waitForToast("字数最少10字");
        ((EditText) post.findViewById(R.id.content_et)).setText("第一个店员最好找有门店经验、愿意长期干的人。");
        AppHost.click(post, R.id.post_feed_tv);
        waitForToast("发帖成功");
        // A successful post finishes the post screen, and its result is handed to the topic page
        // by hand.
        assertTrue(post.isFinishing());
        shadowOf(topic).receiveResult(post.getIntent(), shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        AppHost.waitForText(topic, "招第一个店员");
        ListView list = (ListView) topic.findViewById(R.id.listView);
        // The pinned feed holds the first position after the headers, so the new feed is the next
        // one.
        View row = list.getChildAt(list.getHeaderViewsCount() + 1);
        assertTrue(AppHost.texts(row).contains("第一个店员最好找有门店经验"));
        // The posted feed keeps all 3 photos.
        assertEquals(3, ((GridView) row.findViewById(R.id.img_gv)).getAdapter().getCount());
        // the recycler form of the topic's feeds shows the images too
        TopicFeedAdapter feeds = new TopicFeedAdapter(topic, Collections.singletonList((Feed) list.getItemAtPosition(list.getHeaderViewsCount() + 1)));
        RecyclerView recyclerView = new RecyclerView(topic);
        recyclerView.setLayoutManager(new LinearLayoutManager(topic));
        // Here the adapter is driven directly through createViewHolder and bindViewHolder, without
        // a layout pass.
        RecyclerView.ViewHolder holder = feeds.createViewHolder(recyclerView, feeds.getItemViewType(0));
        feeds.bindViewHolder(holder, 0);
        assertEquals(3, ((GridView) holder.itemView.findViewById(R.id.img_gv)).getAdapter().getCount());

        // the feed carries its label: searching the topic by it finds the feed
        AppHost.click(topic, R.id.search_btn);
        Activity search = AppHost.startNext();
        AppHost.waitForText(search, "招人");
        find(search, "招人").performClick();
        // Searching by the label picked earlier finds the new feed.
        AppHost.waitForText(search, "招第一个店员");
    }

    /** A short screen: the photo grid scrolls. */
    @Test
    @Config(qualifiers = "h360dp")
    public void cameraPhotoJoinsAScrolledGridAndARecreatedScreen() throws Exception {
        // A short screen is used so the photo grid has to scroll.
        AppHost.login("13900000001");
        Intent intent = PostFeedActivity_.intent(app).topicId(1).get();
        Activity post = AppHost.launch(PostFeedActivity_.class, intent);
        GridView images = (GridView) post.findViewById(R.id.img_gv);
        Intent album = addPhoto(post, images, R.id.album_btn);
        ArrayList<PhotoModel> photos = new ArrayList<>();
        // These 7 paths are never written, so the files are empty or missing.
        for (int i = 0; i < 7; i++) {
            photos.add(new PhotoModel(new File(app.getCacheDir(), i + ".jpg").getPath()));
        }
        Bundle result = new Bundle();
        result.putSerializable("photos", photos);
        shadowOf(post).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(result));
        AppHost.idle();
        // The grid is scrolled so the add slot is no longer at the start, and the camera photo
        // must still join the list.
        images.setSelection(7);
        AppHost.idle();
        assertTrue(images.getFirstVisiblePosition() > 0);
        shadowOf(post).receiveResult(addPhoto(post, images, R.id.camera_btn), Activity.RESULT_OK, null);
        AppHost.idle();
        // Seven album photos, the camera photo and the add slot make 9 cells.
        assertEquals(9, images.getAdapter().getCount());

        // the screen is recreated while the camera is in front
        Intent camera = addPhoto(post, images, R.id.camera_btn);
        // Only this camera file gets bytes written.
        writeImage(app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        Bundle state = new Bundle();
        // State is saved while the camera is in front, and a new screen is built from it.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(post, state);
        Activity again = org.robolectric.Robolectric.buildActivity(PostFeedActivity_.class, intent).setup(state).get();
        AppHost.idle();
        // The result goes to the recreated screen, which must still know the output Uri its
        // predecessor chose.
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.idle();
        PhotoModel photo = (PhotoModel) ((GridView) again.findViewById(R.id.img_gv)).getAdapter().getItem(0);
        // Item 0 is a file with content, and only the last camera photo was written, so the
        // recreated screen did take that photo.
        assertTrue(new File(photo.getOriginalPath()).length() > 0);
    }

    /** Taps the grid's last cell and picks the camera or the album in the window; the intent started. */
    private static Intent addPhoto(Activity post, GridView images, int button) {
        // The last visible cell is the add slot.
        images.getChildAt(images.getChildCount() - 1).findViewById(R.id.cover_img).performClick();
        AppHost.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        // The intent the screen started for a result is returned, so the caller can answer it with
        // receiveResult.
        return shadowOf(post).getNextStartedActivityForResult().intent;
    }

    private static void search(Activity activity, String keyword) {
        EditText keywordEt = (EditText) activity.findViewById(R.id.keyword_et);
        keywordEt.setText(keyword);
        // The search key on the keyboard is simulated, which runs the field's editor action
        // handler.
        keywordEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle();
    }

    private static void writeImage(OutputStream out) throws Exception {
        // The image is a tiny 8×8 bitmap saved as a JPEG at quality 80. The stream is closed here,
        // so callers pass one they do not reuse.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
    }
}
