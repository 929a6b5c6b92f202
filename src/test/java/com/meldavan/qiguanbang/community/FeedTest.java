/*
 * Exercises the community screens against the backend replacement: the community tab, feed detail,
 * likers list and a member's feed tab. Each test seeds data through FeedServiceImpl after
 * AppHost.login. The service acts for the member who logged in last, so the order of logins
 * decides who posts, likes and comments, and who views the screens. Screens are then launched or
 * reached by taps, and their state is polled with waitUntil and read with texts. The service also
 * reads the backend afterwards to confirm what the screens sent. The helpers find laid-out rows by
 * their text and check the targets of queued activity starts.
 */
package com.meldavan.qiguanbang.community;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.meldavan.qiguanbang.AppHost;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.activity.community.CommunityMsgListActivity_;
import com.meldavan.qiguanbang.activity.community.FeedDetailActivity_;
import com.meldavan.qiguanbang.activity.community.TopicActivity_;
import com.meldavan.qiguanbang.activity.member.MemberInfoActivity_;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.feed.Feed;
import com.meldavan.qiguanbang.fragment.community.CommunityMainFragment;
import com.meldavan.qiguanbang.fragment.member.MemberFeedFragment;
import com.meldavan.qiguanbang.service.community.FeedServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.recycle.FeedCommentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import static android.os.Looper.getMainLooper;
import static com.meldavan.qiguanbang.AppHost.texts;
import static com.meldavan.qiguanbang.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * A new service is built for each test against that test's application, so it talks to that
     * test's backend.
     */
    private FeedServiceImpl service;

    @Before
    public void setUp() throws Exception {
        service = new FeedServiceImpl(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    /** The shown row (a direct child of the list) whose texts contain the text. */
    private static View row(ViewGroup list, String text) {
        // Only direct children are scanned, which are the rows currently laid out, so callers
        // scroll or wait first. Matching uses texts of each row, so any visible text inside the
        // row qualifies.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // On failure, the message lists every laid-out row's text to show what was on screen
        // instead.
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    private static int drawableOf(TextView view) {
        // Index 0 of the compound drawables is the left one, where the like icon sits; the result
        // is the resource the drawable was created from.
        return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static Intent started(Class<?> cls) {
        // This takes the next queued start off the queue without launching it, so each call checks
        // a different start in order.
        Intent intent = AppHost.nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void communityTabBadgeRecommendedPagesMemberBannerAndListLike() throws Exception {
        // The main screen is launched before any login. After the logins it is switched to the
        // circle tab, which loads as the last member logged in.
        FragmentActivity main = AppHost.launch(MainActivity_.class);
        AppHost.login("13900000002");
        for (int i = 1; i <= 20; i++) {
            assertTrue(service.postFeed(2, "", "第" + i + "条行业动态，欢迎大家交流", 0, null).isSuccess());
        }
        // This one like gives the liked member one unread message, which the badge shows later as
        // "1".
        assertTrue(service.like(2).isSuccess()); // 李娜 likes 张伟's feed: one unread message for him
        AppHost.login("13900000001");
        AppHost.click(main, R.id.rb_circle);
        View community = null;
        // The community tab's view is taken from its fragment, because the badge, banner and list
        // are looked up inside it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityMainFragment) community = f.getView();
        }
        final TextView badge = (TextView) community.findViewById(R.id.msg_count_tv);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertTrue(texts(community).contains("推荐 | 关注"));

        // members banner: 6 members make pages of 4 and 2, turned every 4 s
        final ViewPager banner = (ViewPager) ((ViewGroup) community.findViewById(R.id.convenient_banner)).getChildAt(0);
        // With 6 members and 4 per page, the banner has 2 pages. Advancing the main looper by 4
        // seconds fires the auto-turn, which moves to page 1 holding the last 2 members.
        waitUntil(() -> banner.getAdapter().getCount() == 2 && texts(banner).contains("张伟 | 李娜 | 王强 | 刘洋"));
        assertEquals(0, banner.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, banner.getCurrentItem());
        assertTrue(texts(banner).contains("陈静 | 赵磊"));

        // recommended feeds: the pinned one first, 20 a page, the next page at the list's end
        final ListView list = (ListView) community.findViewById(R.id.listView);
        // The 22 rows are one row before the feeds, the first page of 20 feeds and one row at the
        // end that asks for the next page.
        waitUntil(() -> list.getAdapter().getCount() == 1 + 20 + 1);
        assertTrue(texts(list.getChildAt(1)).startsWith("#创业心得# 请围绕创业经验发帖"));
        // Scrolling to the last row requests page 2. The backend's total, read through the
        // service, must exceed 20 so that a second page existed, and then the list holds it all
        // plus the two extra rows.
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        final int all = service.queryRecommendedFeed(1).getCount();
        waitUntil(() -> all > 20 && list.getAdapter().getCount() == 1 + all + 1);
        // This jumps to the end and lets layout run, so the feed with that text is among the
        // laid-out rows that row() can find.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // like from the list: icon and count change, the backend counts the like
        View row = row(list, "小微企业申请贷款");
        final TextView like = (TextView) row.findViewById(R.id.like_tv);
        assertEquals("0", like.getText().toString());
        // Liking from the list must change both the count (0 to 1) and the icon. The backend then
        // reports feed 5 with one like, marked as liked by the viewer.
        like.performClick();
        waitUntil(() -> "1".equals(like.getText().toString()));
        assertEquals(R.drawable.feed_item_like_pressed_img, drawableOf(like));
        Feed feed = service.getFeedDetail(5).getParsedItem();
        assertEquals(1, feed.getLikeCount());
        assertEquals(1, feed.getIsLike());

        // a row tap opens the feed's detail; the message button opens the messages and zeroes the badge
        row.performClick();
        assertEquals(5, started(FeedDetailActivity_.class).getIntExtra("feedId", 0));
        community.findViewById(R.id.msg_btn).performClick();
        started(CommunityMsgListActivity_.class);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void feedDetailLikeUnlikeCommentCommentLikeAndLikers() throws Exception {
        // Member ...02 comments on feed 2 and likes it, and then member ...03 likes it too. The
        // detail screen is viewed as ...03, the last login.
        AppHost.login("13900000002");
        assertTrue(service.submitComment(2, 0, "写得真好，受教了", null).isSuccess());
        assertTrue(service.like(2).isSuccess());
        AppHost.login("13900000003");
        assertTrue(service.like(2).isSuccess());

        Activity detail = AppHost.launch(FeedDetailActivity_.class, new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity_.class).putExtra("feedId", 2));
        final ListView comments = (ListView) detail.findViewById(R.id.listView);
        // The list has one row before and one after the comments, so one comment gives 3 rows.
        waitUntil(() -> comments.getAdapter().getCount() == 1 + 1 + 1);
        assertTrue(texts(detail).startsWith("帖子详情 | 张伟 | "));
        assertTrue(texts(detail).contains("开第一家店的三点体会 | 选址比装修重要，现金流比利润重要，人比制度重要。 | 话题：创业心得 | 2赞"));
        final GridView likers = (GridView) detail.findViewById(R.id.like_gv);
        final ImageButton likeBtn = (ImageButton) detail.findViewById(R.id.like_btn);
        // Both likers are listed, and the like button shows pressed because the viewing member is
        // one of them.
        waitUntil(() -> likers.getAdapter().getCount() == 2);
        assertEquals(R.drawable.feed_item_like_pressed_img, shadowOf(likeBtn.getDrawable()).getCreatedFromResId());
        AppHost.click(detail, R.id.topic_btn);
        // The topic is sent as an int extra, while the member id is sent as a String extra.
        assertEquals(1, started(TopicActivity_.class).getIntExtra("topicId", 0));
        AppHost.click(detail, R.id.avatar_img);
        assertEquals("1", started(MemberInfoActivity_.class).getStringExtra("memberId"));

        // unlike, then like again: the button and the row of likers follow, and so does the backend
        likeBtn.performClick();
        waitUntil(() -> likers.getAdapter().getCount() == 1);
        assertEquals("2", ((Member) likers.getAdapter().getItem(0)).getId());
        assertEquals(R.drawable.feed_item_like_normal_img, shadowOf(likeBtn.getDrawable()).getCreatedFromResId());
        assertEquals(1, service.getFeedDetail(2).getParsedItem().getLikeCount());
        likeBtn.performClick();
        waitUntil(() -> likers.getAdapter().getCount() == 2);
        assertEquals("3", ((Member) likers.getAdapter().getItem(0)).getId());
        assertEquals(R.drawable.feed_item_like_pressed_img, shadowOf(likeBtn.getDrawable()).getCreatedFromResId());
        Feed feed = service.getFeedDetail(2).getParsedItem();
        assertEquals(2, feed.getLikeCount());
        assertEquals(1, feed.getIsLike());

        // comment: an empty one sends nothing, a written one is sent and listed
        AppHost.click(detail, R.id.post_comment_view);
        View window = detail.findViewById(R.id.comment_window);
        assertEquals(View.VISIBLE, window.getVisibility());
        // A post with an empty text keeps the window open. The later row count, 1 + 2 + 1,
        // confirms it sent nothing.
        AppHost.click(detail, R.id.comment_window_post_btn);
        assertEquals(View.VISIBLE, window.getVisibility());
        ((EditText) detail.findViewById(R.id.comment_window_comment_et)).setText("同意，现金流最重要");
        AppHost.click(detail, R.id.comment_window_post_btn);
        waitUntil(() -> comments.getAdapter().getCount() == 1 + 2 + 1); // the empty one was not sent
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, window.getVisibility());
        // Selecting row 1 and idling lays out the comment rows. The newer comment is listed before
        // the older one.
        comments.setSelection(1);
        AppHost.idle();
        assertTrue(texts(comments).contains("王强 | 刚刚 | 同意，现金流最重要 | 李娜 | 刚刚 | 写得真好，受教了"));
        // the recycler form of the comment list lays out its footer row
        FeedCommentAdapter recycled = new FeedCommentAdapter(detail);
        RecyclerView recyclerView = new RecyclerView(detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(detail));
        recycled.createViewHolder(recyclerView, recycled.getItemViewType(recycled.getItemCount() - 1));

        // like a comment
        final ImageButton commentLike = (ImageButton) row(comments, "写得真好").findViewById(R.id.like_btn);
        commentLike.performClick();
        waitUntil(() -> shadowOf(commentLike.getDrawable()).getCreatedFromResId() == R.drawable.feed_item_like_pressed_img);
        // Page 1 from the backend lists the newer comment at index 0, so index 1 is the comment
        // that was just liked.
        assertEquals(1, service.queryComment(2, 1).getParsedItems().get(1).getIsLike());

        // the members who liked it
        AppHost.click(detail, R.id.like_group);
        Activity likeList = AppHost.startNext();
        AppHost.waitForText(likeList, "李娜");
        assertTrue(texts(likeList).contains("赞过的人 | 王强 | 李娜"));
        ListView list = (ListView) likeList.findViewById(R.id.listView);
        // The likers list shows newest first, so position 1 is member 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("2", started(MemberInfoActivity_.class).getStringExtra("memberId"));
    }

    @Test
    public void memberPageFeedsTabOpensAndLikesFeeds() throws Exception {
        AppHost.login("13900000001");
        // Member ...01 views member 2's page. Tab 1 is the feeds tab, and the one-second idle lets
        // the tab switch and its fragment load.
        Activity page = AppHost.launch(MemberInfoActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity_.class).putExtra("memberId", "2"));
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tabs);
        assertEquals("帖子", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        final RecyclerView feeds = (RecyclerView) page.findViewById(R.id.recycle_view);
        // Two laid-out children are expected, and the first starts with the pinned topic text.
        waitUntil(() -> feeds.getChildCount() == 2);
        assertTrue(texts(feeds).startsWith("#创业心得# 请围绕创业经验发帖，文明交流，禁止发布广告。"));

        final TextView like = (TextView) row(feeds, "小微企业申请贷款").findViewById(R.id.like_tv);
        like.performClick();
        waitUntil(() -> "1".equals(like.getText().toString()));
        assertEquals(R.drawable.feed_item_like_pressed_img, drawableOf(like));
        assertEquals(1, service.getFeedDetail(5).getParsedItem().getIsLike());
        row(feeds, "小微企业申请贷款").performClick();
        assertEquals(5, started(FeedDetailActivity_.class).getIntExtra("feedId", 0));
    }

    /** A pull on a member's feeds: the spinner shows and the fragment reloads. */
    private static void pull(FragmentActivity page) {
        ((SwipeRefreshLayout) page.findViewById(R.id.swipe_layout)).setRefreshing(true);
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MemberFeedFragment) ((MemberFeedFragment) f).onRefresh();
        }
    }

    @Test
    public void memberPageFeedsReloadAfterAnEmptyPageAFailureAndDuringTheNextPage() throws Exception {
        // Member 2 has two feeds and member 6 has none, so both a full reply and an empty reply
        // reach a closed page.
        AppHost.login("13900000006");
        // a page closed after its profile shows and before its feeds reply (two feeds, then none): the app goes on
        for (String[] member : new String[][] {{"2", "娜美餐饮"}, {"6", "磊落建材"}}) {
            Activity closed;
            // The launch runs while this thread holds the backend object's monitor.
            synchronized (AppHost.backend) {
                closed = AppHost.launch(MemberInfoActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity_.class).putExtra("memberId", member[0]));
            }
            List<Runnable> feedsRequest = new ArrayList<>();
            // AsyncTasks started while waiting for the profile name are held back, so the feeds
            // request is still pending when the page closes.
            ShadowPausedAsyncTask.overrideExecutor(feedsRequest::add);
            AppHost.waitForText(closed, member[1]);
            ShadowPausedAsyncTask.overrideExecutor(null);
            AppHost.close(closed);
            // The held tasks are run on the serial executor, and each is awaited through its
            // Future. The idle that follows delivers their results to the destroyed page, and the
            // test passes if nothing throws.
            for (Runnable request : feedsRequest) {
                AsyncTask.SERIAL_EXECUTOR.execute(request);
                ((Future<?>) request).get();
            }
            AppHost.idle();
        }
        FragmentActivity page = (FragmentActivity) AppHost.launch(MemberInfoActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity_.class).putExtra("memberId", "6"));
        AppHost.waitForText(page, "磊落建材");
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(1).select();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.findViewById(R.id.swipe_layout);
        final RecyclerView feeds = (RecyclerView) page.findViewById(R.id.recycle_view);

        // no feeds: a pull ends on the empty page; a feed posted since comes with the next pull
        pull(page);
        waitUntil(() -> !swipe.isRefreshing());
        assertTrue(service.postFeed(1, "", "第1条建材行业动态，欢迎交流", 0, null).isSuccess());
        pull(page);
        waitUntil(() -> feeds.getAdapter().getItemCount() == 1);

        // a pull that fails ends too
        System.setProperty("http.proxyPort", "1");
        pull(page);
        waitUntil(() -> !swipe.isRefreshing());
        AppHost.backend.useAsProxy();

        // a pull while page 2 is on its way shows page 1
        for (int i = 2; i <= 22; i++) {
            assertTrue(service.postFeed(1, "", "第" + i + "条建材行业动态，欢迎交流", 0, null).isSuccess());
        }
        pull(page);
        waitUntil(() -> feeds.getAdapter().getItemCount() == 20);
        feeds.scrollBy(0, 100000);
        pull(page);
        waitUntil(() -> !swipe.isRefreshing());
        // Page 2 may or may not have been added when the pull ends, so only a lower bound is
        // checked.
        assertTrue(feeds.getAdapter().getItemCount() >= 20);
    }
}
