/*
 * Drives the news-channel screens under Robolectric: the main activity's channel tabs, the channel
 * manager with its two grids, the full channel list, channel search with its feedback box, and the
 * channel detail page, both logged out and as a logged-in member. The private helpers turn views
 * into text and produce input. touch builds motion events at a cell's centre. run and tap advance
 * the main looper so animations end. row scrolls a channel into view before its subscribe label is
 * read or clicked. Each test reaches follow-up screens through AppHost.startNext and uses
 * waitUntil where a result shows up later.
 */
package com.meldavan.qiguanbang.news;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldavan.qiguanbang.AppHost;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.news.ChannelActionImpl;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.activity.news.channel.ChannelDetailActivity_;
import com.meldavan.qiguanbang.activity.news.channel.ChannelListActivity_;
import com.meldavan.qiguanbang.activity.news.channel.ChannelSearchActivity_;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.service.news.channel.ChannelServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.meldavan.qiguanbang.AppHost.texts;
import static com.meldavan.qiguanbang.AppHost.waitForText;
import static com.meldavan.qiguanbang.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @After
    public void tearDown() {
        // JUnit calls @After methods after every test, failed ones included, so this cleanup runs
        // even when an assertion stops a test midway.
        AppHost.finishAll();
    }

    /**
     * Advances the paused main looper's clock by ms milliseconds and runs the tasks and animation
     * frames that fall due in that span; tap and the long press both use 1000.
     */
    private static void run(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String tabs(Activity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.channel_tabs);
        StringBuilder sb = new StringBuilder();
        // Joins the tab titles with single spaces and trims the trailing one, so five tabs compare
        // against a string such as "头条 财经 科技 创业 营销".
        for (int i = 0; i < tabs.getTabCount(); i++) sb.append(tabs.getTabAt(i).getText()).append(' ');
        return sb.toString().trim();
    }

    /** The news page that the pager shows. */
    private static View page(Activity main) {
        // Pages sit side by side, one pager width apart, so the shown page is the child whose left
        // edge equals current item times width; with a width of 480 and item 1 that is the child
        // at left 480. Null is returned before layout places a matching child, which is why the
        // caller checks for null inside waitUntil.
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        }
        return null;
    }

    private static void touch(View grid, int action, View cell) {
        long now = SystemClock.uptimeMillis();
        // The coordinates are the cell's centre in the grid's own space, because a child's left
        // and top are relative to its parent. Robolectric's SystemClock moves only when the looper
        // is advanced, so a run between a down and the following events is what turns a press into
        // a long press.
        MotionEvent e = MotionEvent.obtain(now, now, action, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(e);
        // The event goes back to MotionEvent's pool after dispatch and must not be used again.
        e.recycle();
    }

    /** A finger tap on a grid cell; then a fly-over animation runs out. */
    private static void tap(Activity activity, int gridId, int position) {
        // Down and up go to the same cell with no looper time between them, so the grid sees a tap
        // and not a long press.
        GridView grid = (GridView) activity.findViewById(gridId);
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(position));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(position));
        run(1000);
    }

    private static String grid(Activity activity, int gridId) {
        // AppHost.texts gives each view's text followed by " | ", as the grid assertions show,
        // trailing separator included.
        return texts(activity.findViewById(gridId));
    }

    private static int rows(Activity activity) {
        // The last adapter entry is not a channel, so it is left out; row relies on this bound to
        // cast only channel items.
        return ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount() - 1;
    }

    /** The list row that shows the channel, scrolled into view. */
    private static View row(Activity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Item positions are scanned rather than child views, because the list only creates
        // children for the rows on screen.
        for (int i = 0; i < rows(activity); i++) {
            if (name.equals(((Channel) list.getItemAtPosition(i)).getName())) {
                // setSelection scrolls the row in, and idling lets layout run so the row gets a
                // child view. Its child index is its position minus the first visible position:
                // for example, position 6 with position 3 shown first is child 3.
                list.setSelection(i);
                AppHost.idle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // The failure message carries the screen text, so a missing channel shows what the list
        // held.
        throw new AssertionError(name + " not in " + texts(activity));
    }

    private static String subscribeText(Activity activity, String name) {
        return ((TextView) row(activity, name).findViewById(R.id.subscribe_tv)).getText().toString();
    }

    private static void subscribeTap(Activity activity, String name, String after) throws Exception {
        row(activity, name).findViewById(R.id.subscribe_tv).performClick();
        // The label changes only after the answer arrives, so the helper waits for the expected
        // text instead of asserting right after the click.
        waitUntil(() -> subscribeText(activity, name).equals(after));
    }

    private static Activity openRow(Activity activity, String name) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        View row = row(activity, name);
        // getPositionForView maps the scrolled-in child back to its adapter position, which
        // performItemClick needs together with the view; the id is passed as 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
        return AppHost.startNext();
    }

    private static void search(Activity activity, String keyword) {
        EditText keywordEt = (EditText) activity.findViewById(R.id.keyword_et);
        keywordEt.setText(keyword);
        // IME_ACTION_SEARCH reaches the field's editor-action listener as the keyboard's search
        // key would, so the query starts without a soft keyboard.
        keywordEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A seed member logged in, with the channel lists that the login screen stores for it. */
    private static void loginMember() {
        AppHost.login("13900000001");
        ChannelActionImpl.initTbChannelFavorite(RuntimeEnvironment.getApplication());
    }

    @Test
    public void manageChannelsLoggedOutByDragAndMoves() throws Exception {
        Activity main = AppHost.launch(MainActivity_.class);
        // Logged out, the five default channels are the tabs.
        assertEquals("头条 财经 科技 创业 营销", tabs(main));
        AppHost.click(main, R.id.edit_btn);
        Activity manager = AppHost.startNext();
        // The manager's first grid repeats the tab order. The second grid ends with the entry that
        // opens the full channel list, which a later test uses.
        assertEquals("头条 | 财经 | 科技 | 创业 | 营销 | ", grid(manager, R.id.my_channel_gv));
        assertEquals("汽车 | 房产 | 教育 | 更多频道 | ", grid(manager, R.id.other_channel_gv));

        // long press on 财经, drag it over 创业, lift
        GridView mine = (GridView) manager.findViewById(R.id.my_channel_gv);
        // Children 1 and 3 are 财经 and 创业. Pressing and then advancing the clock a second before
        // the move makes the grid take the press as a long press and start a drag.
        View from = mine.getChildAt(1), to = mine.getChildAt(3);
        touch(mine, MotionEvent.ACTION_DOWN, from);
        run(1000);
        touch(mine, MotionEvent.ACTION_MOVE, to);
        touch(mine, MotionEvent.ACTION_UP, to);
        AppHost.idle();
        // Dropping 财经 on 创业's cell puts it at index 3, and the two channels between shift left.
        assertEquals("头条 | 科技 | 创业 | 财经 | 营销 | ", grid(manager, R.id.my_channel_gv));

        // Edit mode is entered here, and in it taps move channels between the grids.
        AppHost.click(manager, R.id.submit_btn);
        assertTrue(texts(manager).contains("完成"));
        tap(manager, R.id.my_channel_gv, 0); // the first channel stays
        // Tapping 营销 moves it into the other grid ahead of 更多频道, which stays last, and tapping 汽车
        // there appends it to my channels.
        tap(manager, R.id.my_channel_gv, 4);
        tap(manager, R.id.other_channel_gv, 0);
        assertEquals("头条 | 科技 | 创业 | 财经 | 汽车 | ", grid(manager, R.id.my_channel_gv));
        assertEquals("房产 | 教育 | 营销 | 更多频道 | ", grid(manager, R.id.other_channel_gv));
        // Closing with cancel still keeps the edits: the tabs follow them and the manager shows
        // them again when it reopens.
        AppHost.click(manager, R.id.cancel_btn);
        assertTrue(manager.isFinishing());

        // the tabs and their pages follow
        assertEquals("头条 科技 创业 财经 汽车", tabs(main));
        ((TabLayout) main.findViewById(R.id.channel_tabs)).getTabAt(1).select();
        // Tab 1 is now 科技, so its page must show that channel's headline.
        waitUntil(() -> page(main) != null && texts(page(main)).contains("移动支付普及率再创新高"));

        // saved locally: the screen opens again with both lists as left
        AppHost.click(main, R.id.edit_btn);
        manager = AppHost.startNext();
        assertEquals("头条 | 科技 | 创业 | 财经 | 汽车 | ", grid(manager, R.id.my_channel_gv));
        assertEquals("房产 | 教育 | 营销 | 更多频道 | ", grid(manager, R.id.other_channel_gv));
    }

    @Test
    public void manageChannelsAsMemberSavesOnBackend() throws Exception {
        loginMember();
        Activity main = AppHost.launch(MainActivity_.class);
        AppHost.click(main, R.id.edit_btn);
        Activity manager = AppHost.startNext();
        // Enter edit mode, move 房产 (index 1 of the other grid) to the end of my channels, then
        // leave edit mode.
        AppHost.click(manager, R.id.submit_btn);
        tap(manager, R.id.other_channel_gv, 1);
        AppHost.click(manager, R.id.submit_btn);
        assertTrue(texts(manager).contains("编辑"));
        // outside edit mode a tap on a channel saves and shows that channel
        tap(manager, R.id.my_channel_gv, 5);
        waitUntil(() -> manager.isFinishing());
        // Index 5 is the 房产 just added; the manager finishes and the main screen selects that tab.
        assertEquals("头条 财经 科技 创业 营销 房产", tabs(main));
        waitUntil(() -> ((TabLayout) main.findViewById(R.id.channel_tabs)).getSelectedTabPosition() == 5);

        StringBuilder saved = new StringBuilder();
        // The service is queried directly, so this check rests on what the backend stored and not
        // on the screen.
        for (Channel c : new ChannelServiceImpl(main).queryUserChannel("1", 1).getParsedItems()) saved.append(c.getName()).append(' ');
        assertEquals("头条 财经 科技 创业 营销 房产", saved.toString().trim());

        // a channel moved while the save is on its way (the backend answers one request at a time): the save ends, the lists kept as left
        AppHost.userPause();
        AppHost.click(main, R.id.edit_btn);
        Activity again = AppHost.startNext();
        // While this block holds the backend object's monitor, requests to it wait, so both taps
        // happen with the save still outstanding.
        synchronized (AppHost.backend) {
            // Outside edit mode, the first tap starts the save that closes the screen. The second,
            // on 汽车, comes before that save is answered and still ends up appended to the tabs.
            tap(again, R.id.my_channel_gv, 0);
            tap(again, R.id.other_channel_gv, 0);
        }
        waitUntil(() -> again.isFinishing());
        assertEquals("头条 财经 科技 创业 营销 房产 汽车", tabs(main));
    }

    @Test
    public void browseSubscribeSearchAndFeedbackLoggedOut() throws Exception {
        Activity main = AppHost.launch(MainActivity_.class);
        AppHost.click(main, R.id.edit_btn);
        Activity manager = AppHost.startNext();
        tap(manager, R.id.other_channel_gv, 3); // 更多频道
        final Activity list = AppHost.startNext();
        assertEquals(ChannelListActivity_.class, list.getClass());
        // Eight rows load, and the marks match the default tabs: 财经 is a tab and 汽车 is not.
        waitUntil(() -> rows(list) == 8);
        assertEquals("已订", subscribeText(list, "财经"));
        assertEquals("订阅", subscribeText(list, "汽车"));

        subscribeTap(list, "汽车", "已订");
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        subscribeTap(list, "财经", "订阅");
        assertEquals("已取消订阅", ShadowToast.getTextOfLatestToast());
        // Logged out, subscribing and unsubscribing in the list change the main screen's tabs at
        // once.
        assertTrue(tabs(main).contains("汽车") && !tabs(main).contains("财经"));

        // search: subscribing there also marks the list behind it
        AppHost.click(list, R.id.et_search);
        final Activity search = AppHost.startNext();
        assertEquals(ChannelSearchActivity_.class, search.getClass());
        // The keyword 房 matches 房产 but not 教育.
        search(search, "房");
        waitForText(search, "房产");
        assertFalse(texts(search).contains("教育"));
        subscribeTap(search, "房产", "已订");
        assertEquals("已订", subscribeText(list, "房产"));

        // nothing found: the feedback box sends a note to the backend
        search(search, "飞机");
        waitForText(search, "没有找到相关频道");
        EditText feedback = (EditText) search.findViewById(R.id.feedback_et);
        feedback.setText("请增加航空频道");
        AppHost.click(search, R.id.submit_btn);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit empties the feedback field.
        assertEquals("", feedback.getText().toString());

        // detail: news of the channel; subscribing there needs a login
        Activity detail = openRow(list, "教育");
        assertEquals(ChannelDetailActivity_.class, detail.getClass());
        waitForText(detail, "职业技能培训补贴申请指南");
        assertTrue(texts(detail).contains("教育"));
        AppHost.click(detail, R.id.subscribe_btn);
        // Only the started intent is inspected: it targets the merchant login screen, which is not
        // launched.
        assertEquals(MerchantLoginActivity_.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void subscribeAndChannelDetailAsMember() throws Exception {
        loginMember();
        final Activity list = AppHost.launch(ChannelListActivity_.class);
        waitUntil(() -> rows(list) == 8);
        assertEquals("已订", subscribeText(list, "财经"));
        // These two taps change the member's stored lists, which the reload below checks.
        subscribeTap(list, "汽车", "已订");
        subscribeTap(list, "财经", "订阅");

        // detail of a channel not subscribed: the bar is shown, subscribing goes to the backend
        final Activity detail = openRow(list, "房产");
        waitForText(detail, "沿街商铺租金走势分析");
        // The bar can appear after the page has loaded, so its visibility is waited for instead of
        // asserted.
        waitUntil(() -> detail.findViewById(R.id.bottom_group).getVisibility() == View.VISIBLE);
        AppHost.click(detail, R.id.subscribe_btn);
        waitForText(detail, "已订阅");
        // Subscribing in the detail also updates the list screen behind it.
        assertEquals("已订", subscribeText(list, "房产"));

        // what the backend keeps: a reloaded list, and a detail of a subscribed channel without the bar
        ((ChannelListActivity_) list).onRefresh();
        // onRefresh is called directly on the generated activity so the list reloads from the
        // backend.
        waitUntil(() -> "订阅".equals(subscribeText(list, "财经")) && "已订".equals(subscribeText(list, "汽车")));
        final Activity subscribed = openRow(list, "汽车");
        waitForText(subscribed, "新能源商用车下乡活动启动");
        // For a subscribed channel the bar ends INVISIBLE, not GONE.
        waitUntil(() -> subscribed.findViewById(R.id.bottom_group).getVisibility() == View.INVISIBLE);
    }
}
