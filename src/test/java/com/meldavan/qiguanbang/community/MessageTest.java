/*
 * These Robolectric tests run the messaging screens end to end: the community message list, the
 * news comment message list, the conversation board, the conversation detail and the unread chat
 * badge on the main screen. Most tests log in as one phone number and seed data through the
 * service classes, then log in as the other number, launch a screen and check its text, row
 * visibility and the intents it starts. Because each test switches between the two accounts, the
 * order of steps inside a test matters: data is written as one account and read back as the other.
 * The row helpers convert a header-free adapter position into a child of the list.
 */
package com.meldavan.qiguanbang.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldavan.qiguanbang.AppHost;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.activity.community.CommunityMsgListActivity_;
import com.meldavan.qiguanbang.activity.community.FeedDetailActivity_;
import com.meldavan.qiguanbang.activity.member.MemberInfoActivity_;
import com.meldavan.qiguanbang.activity.member.chat.ConversationBoardActivity_;
import com.meldavan.qiguanbang.activity.member.chat.ConversationDetailActivity_;
import com.meldavan.qiguanbang.activity.member.chat.MyConversationListActivity_;
import com.meldavan.qiguanbang.activity.member.msg.NewsCommentMsgListActivity_;
import com.meldavan.qiguanbang.activity.news.NewsDetailByUriActivity_;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.community.CommunityMsg;
import com.meldavan.qiguanbang.entity.member.NewsCommentMsg;
import com.meldavan.qiguanbang.entity.news.News;
import com.meldavan.qiguanbang.service.community.FeedServiceImpl;
import com.meldavan.qiguanbang.service.login.chat.ChatServiceImpl;
import com.meldavan.qiguanbang.service.news.comment.NewsCommentServiceImpl;
import com.meldavan.qiguanbang.wdigets.adapter.community.CommunityMsgAdapter;
import com.meldavan.qiguanbang.wdigets.adapter.msg.NewsCommentMsgAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * The Robolectric application, used as the Context for the service classes and for string
     * resource lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test, so each test starts from its own launched screens.
        AppHost.finishAll();
    }

    /** The view with this id in the list row at this position (headers not counted). */
    private static View row(Activity activity, int position, int id) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // getChildAt only indexes the rows laid out right now, so the position is shifted by the
        // header count and then back by the first visible position. For example, with one header
        // and nothing scrolled, position 1 is child 2.
        View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // An id of 0 returns the whole row. clickRow and the long-click in the conversation detail
        // test rely on this.
        return id == 0 ? row : row.findViewById(id);
    }

    private static void clickRow(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // performItemClick expects a list position that counts headers, while row() takes a
        // header-free position, so the header count is added here too.
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(row(activity, position, 0), at, list.getItemIdAtPosition(at));
        AppHost.idle();
    }

    private static void waitForToast(final String text) throws Exception {
        AppHost.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The comparison is made on text, so a null latest toast just keeps the wait going
                // instead of throwing.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        AppHost.idle();
    }

    /** A member whose avatar opens the member's page. */
    private static Member withAvatar() {
        Member member = new Member();
        // The id "2" and a non-empty avatar make the adapter give the avatar a click listener,
        // which the recycling checks later expect to be cleared.
        member.setId("2");
        member.setAvatar("http://img.example/avatar/2.png");
        return member;
    }

    private static void confirmDialog() {
        // This needs a dialog to be showing. It presses the dialog's positive button and then lets
        // the resulting work run.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_tv).performClick();
        AppHost.idle();
    }

    @Test
    public void communityMessagesShowCommentAndLikeAndReplyReachesTheCommenter() throws Exception {
        // Account 1 posts the feed, account 2 comments on it and likes it, and account 1 then
        // reads both as messages.
        AppHost.login("13900000001");
        FeedServiceImpl feeds = new FeedServiceImpl(app);
        feeds.postFeed(1, "", "今天和大家聊聊门店的经营心得", 0, null);
        // The first item of page 1 is taken as the feed just posted.
        int feedId = feeds.queryFeed("1", 1).getParsedItems().get(0).getId();
        AppHost.login("13900000002");
        feeds.submitComment(feedId, 0, "很有启发，谢谢分享", "1");
        feeds.like(feedId);

        AppHost.login("13900000001");
        Activity list = AppHost.launch(CommunityMsgListActivity_.class);
        AppHost.waitForText(list, "很有启发，谢谢分享");
        String texts = AppHost.texts(list);
        // AppHost.texts joins the visible texts with " | ", which is why the expected strings
        // carry that separator.
        assertTrue(texts, texts.contains("圈子消息 | 李娜 | "));
        assertTrue(texts, texts.contains("回复我的帖子 | 今天和大家聊聊门店的经营心得"));
        // newest first: the like (no reply button), then the comment
        assertEquals(View.GONE, row(list, 0, R.id.reply_btn).getVisibility());
        // the bottom bar opens the window with no message chosen: the reply is refused
        AppHost.click(list, R.id.comment_group);
        // This text stays in the field after the refusal, so the later submit sends it without
        // typing it again.
        type(list, R.id.comment_window_comment_et, "谢谢支持");
        AppHost.click(list, R.id.comment_window_submit_tv);
        assertEquals("找不到回复的对象", ShadowToast.getTextOfLatestToast());
        // Pressing the reply button on row 1, the comment, makes that message the reply target for
        // the open window.
        row(list, 1, R.id.reply_btn).performClick();
        AppHost.click(list, R.id.comment_window_submit_tv);
        waitForToast("回复成功");
        // After a successful reply the comment window hides itself.
        assertEquals(View.GONE, list.findViewById(R.id.comment_window).getVisibility());

        // A message row opens the feed detail for the feed it belongs to, with the id passed in
        // the feedId extra.
        clickRow(list, 1);
        Intent detail = AppHost.nextStarted();
        assertEquals(FeedDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(feedId, detail.getIntExtra("feedId", 0));

        // the commenter gets the reply to the comment
        AppHost.login("13900000002");
        Activity other = AppHost.launch(CommunityMsgListActivity_.class);
        AppHost.waitForText(other, "谢谢支持");
        // As account 2 the reply shows up from the other member, quoting the comment it answers.
        assertTrue(AppHost.texts(other).contains("张伟 | "));
        assertTrue(AppHost.texts(other).contains("我的回复 | 很有启发，谢谢分享"));

        // a row drawn for a member with an avatar, reused for one without, opens no one
        CommunityMsg fromMember = new CommunityMsg();
        fromMember.setCreator(withAvatar());
        CommunityMsgAdapter adapter = new CommunityMsgAdapter(other, Arrays.asList(fromMember, new CommunityMsg()));
        ListView listView = (ListView) other.findViewById(R.id.listView);
        // The row built for position 0 has an avatar listener. It is passed back as convertView
        // for position 1, whose message has no creator, so the check shows whether the adapter
        // drops the listener when it reuses a view.
        View reused = adapter.getView(1, adapter.getView(0, null, listView), listView);
        assertFalse(reused.findViewById(R.id.avatar_img).hasOnClickListeners());
    }

    @Test
    public void newsCommentMessagesShowReplyAndLikeAndReplyBack() throws Exception {
        AppHost.login("13900000001");
        NewsCommentServiceImpl comments = new NewsCommentServiceImpl(app);
        comments.submitComment("101", "融资门槛降低是好事", 0, null, 0);
        int commentId = comments.queryComment("101", 1).getParsedItems().get(0).getId();
        AppHost.login("13900000002");
        // Account 2 replies to account 1's comment by passing its id, then likes that comment.
        comments.submitComment("101", "同意，小企业受益", 0, "1", commentId);
        comments.likeComment(commentId);

        AppHost.login("13900000001");
        Activity list = AppHost.launch(NewsCommentMsgListActivity_.class);
        AppHost.waitForText(list, "同意，小企业受益");
        String texts = AppHost.texts(list);
        assertTrue(texts, texts.contains("评论消息 | 李娜 | "));
        // A comment message shows the original comment together with the title of the article it
        // came from.
        assertTrue(texts, texts.contains("融资门槛降低是好事 | 来自文章《中小企业融资新政出台，贷款门槛降低》"));
        assertEquals(View.GONE, row(list, 0, R.id.reply_btn).getVisibility());
        row(list, 1, R.id.reply_btn).performClick();
        type(list, R.id.comment_window_comment_et, "一起加油");
        AppHost.click(list, R.id.comment_window_submit_tv);
        // The expected success text comes from a string resource rather than a literal.
        waitForToast(app.getString(R.string.reply_comment_succeed));

        clickRow(list, 1);
        Intent detail = AppHost.nextStarted();
        assertEquals(NewsDetailByUriActivity_.class.getName(), detail.getComponent().getClassName());
        // The started detail carries the News as a serializable extra, and its id matches the
        // commented article.
        assertEquals("101", ((News) detail.getSerializableExtra("news")).getId());

        AppHost.login("13900000002");
        Activity other = AppHost.launch(NewsCommentMsgListActivity_.class);
        AppHost.waitForText(other, "一起加油");

        // a row drawn for a sender with an avatar, reused for one without, opens no one
        NewsCommentMsg fromMember = new NewsCommentMsg();
        fromMember.setFromMember(withAvatar());
        NewsCommentMsgAdapter adapter = new NewsCommentMsgAdapter(other, Arrays.asList(fromMember, new NewsCommentMsg()));
        ListView listView = (ListView) other.findViewById(R.id.listView);
        // This does the same convertView reuse as the community adapter check, this time for a
        // sender without a member.
        View reused = adapter.getView(1, adapter.getView(0, null, listView), listView);
        assertFalse(reused.findViewById(R.id.avatar_img).hasOnClickListeners());
    }

    @Test
    public void boardSendsToTheMemberAndRepliesIntoTheConversation() throws Exception {
        AppHost.login("13900000001");
        // The member page is opened for member "2" through the memberId extra.
        Intent intent = new Intent(app, MemberInfoActivity_.class).putExtra("memberId", "2");
        Activity member = AppHost.launch(MemberInfoActivity_.class, intent);
        AppHost.waitForText(member, "李娜");
        AppHost.click(member, R.id.chat_tv);
        // The board is the activity started by the chat button, so no dialog should be up when it
        // opens.
        final Activity board = AppHost.startNext();
        assertEquals(ConversationBoardActivity_.class, board.getClass());
        assertEquals(null, ShadowDialog.getLatestDialog());

        assertTrue(board.findViewById(R.id.input_field).isShown());
        View send = board.findViewById(R.id.send_tv);
        type(board, R.id.input_field, "   ");
        // performClick returns true only when a click listener ran. Whitespace-only input must
        // therefore leave the send button doing nothing.
        assertFalse(send.performClick());
        type(board, R.id.input_field, "你好，想请教开店的事");
        send.performClick();
        waitForToast("发送成功");
        AppHost.waitForText(board, "你好，想请教开店的事");
        // A first message has no thread yet, so its detail link is hidden.
        assertEquals(View.GONE, row(board, 0, R.id.detail_tv).getVisibility());

        // Replying on the row opens the external input view, and the next send is addressed as a
        // reply to that message.
        row(board, 0, R.id.reply_tv).performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, board.findViewById(R.id.input_external_view).getVisibility());
        type(board, R.id.input_field, "方便时回复我");
        send.performClick();
        AppHost.waitForText(board, "张伟 回复 李娜：方便时回复我");
        // Once the message has a reply, the row shows its detail link.
        assertEquals(View.VISIBLE, row(board, 0, R.id.detail_tv).getVisibility());
    }

    @Test
    public void conversationDetailRepliesAndDeletesAndTheBoardFollows() throws Exception {
        AppHost.login("13900000002");
        ChatServiceImpl chat = new ChatServiceImpl(app);
        // Account 2 sends two messages to account 1. Each one starts its own conversation, listed
        // newest first.
        chat.sendMessage("1", null, "周末有空吗");
        chat.sendMessage("1", null, "另一件事");

        AppHost.login("13900000001");
        final Activity mine = AppHost.launch(MyConversationListActivity_.class);
        AppHost.waitForText(mine, "周末有空吗");
        // newest conversation first
        row(mine, 1, R.id.conversation_group).performClick();
        final Activity detail = AppHost.startNext();
        assertEquals(ConversationDetailActivity_.class, detail.getClass());
        // Row 1 is the older conversation, whose first message is the one waited for here.
        AppHost.waitForText(detail, "李娜 回复 张伟：周末有空吗");

        type(detail, R.id.input_field, "有空，一起喝茶");
        AppHost.click(detail, R.id.send_tv);
        AppHost.waitForText(detail, "张伟 回复 李娜：有空，一起喝茶");
        ListView messages = (ListView) detail.findViewById(R.id.listView);
        // The long-click listener is called directly for the first message row. The confirmation
        // that follows deletes that message.
        messages.getOnItemLongClickListener().onItemLongClick(messages, row(detail, 0, 0), 0, 0);
        confirmDialog();
        AppHost.waitUntil(() -> !AppHost.texts(detail).contains("周末有空吗"));

        // back on the board, the conversation starts with the reply now
        AppHost.close(detail);
        // The board reloads when the detail closes. The edited conversation now starts with the
        // reply and, being newest, moves to row 0.
        AppHost.waitUntil(() -> !AppHost.texts(mine).contains("周末有空吗"));
        assertTrue(AppHost.texts(mine).contains("有空，一起喝茶"));

        // After the move, row 1 is the other conversation, the one holding the second message.
        row(mine, 1, R.id.conversation_group).performClick();
        Activity other = AppHost.startNext();
        AppHost.waitForText(other, "李娜 回复 张伟：另一件事");
        AppHost.click(other, R.id.delete_tv);
        confirmDialog();
        waitForToast("删除成功");
        assertTrue(other.isFinishing());
        // Deleting the whole conversation finishes the detail with result code 24, which the board
        // is expected to handle.
        assertEquals(24, shadowOf(other).getResultCode());
        // Robolectric does not pass a finished activity's result back by itself, so the code hands
        // it to the board here.
        shadowOf(mine).receiveResult(other.getIntent(), 24, null);
        AppHost.idle();
        assertFalse(AppHost.texts(mine).contains("另一件事"));
    }

    @Test
    public void unreadChatCountShowsOnMainAndUserCentreAfterLogin() throws Exception {
        AppHost.login("13900000002");
        // Account 2 leaves one unread message for account 1.
        new ChatServiceImpl(app).sendMessage("1", null, "在吗");
        // The stored login flag and user id are reset before the main screen starts, so it opens
        // logged out.
        new Config_(app).edit().isLogin().put(false).userId().put("0").apply(); // logged out

        final Activity main = AppHost.launch(MainActivity_.class);
        AppHost.click(main, R.id.rb_user);
        AppHost.click(main, R.id.ll_my_info);
        final Activity login = AppHost.startNext();
        type(login, R.id.phone_et, "13900000001");
        type(login, R.id.password_et, "123456");
        AppHost.click(login, R.id.login_btn);
        // The login screen finishes itself once the login succeeds.
        AppHost.waitUntil(login::isFinishing);
        AppHost.close(login);
        final TextView tab = (TextView) main.findViewById(R.id.unread_msg_count_tv);
        // The tab badge appears only after login has loaded the unread count, so the test waits
        // for it.
        AppHost.waitUntil(() -> tab.getVisibility() == View.VISIBLE);
        assertEquals("1", tab.getText().toString());
        View conversations = main.findViewById(R.id.conversation_rl);
        TextView count = (TextView) conversations.findViewById(R.id.unread_msg_count_tv);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());

        conversations.performClick();
        assertEquals(MyConversationListActivity_.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // Opening the conversation list hides the count with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, count.getVisibility());
    }
}
