/*
 * Robolectric tests of the member journeys: login, registering with an SMS code, resetting a
 * password, the user centre's counts and entries, a member's page with follow and chat, and
 * editing the profile, password and avatar. Screens are driven by view id through AppHost, and
 * follow-on screens are caught with startNext or nextStarted. Results are handed back by hand with
 * returnResult or receiveResult, because Robolectric does not deliver them between activities.
 * Every check polls a toast, a label or the backend through the service classes and BackendServer,
 * since requests finish after the click returns. The SmsProvider stands in for the phone's SMS
 * store so the code autofill can be exercised, and pause spaces out screen starts that follow each
 * other.
 */
package com.meldavan.qiguanbang.member;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldavan.qiguanbang.AppHost;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.activity.member.FavoriteActivity_;
import com.meldavan.qiguanbang.activity.member.MemberInfoActivity_;
import com.meldavan.qiguanbang.activity.member.MyAttentionIndustryActivity_;
import com.meldavan.qiguanbang.activity.member.MyInfoActivity_;
import com.meldavan.qiguanbang.activity.member.account.fans.AttentionListActivity_;
import com.meldavan.qiguanbang.activity.member.account.fans.AttentionListRefusedActivity_;
import com.meldavan.qiguanbang.activity.member.account.fans.FansListActivity_;
import com.meldavan.qiguanbang.activity.member.chat.ConversationBoardActivity_;
import com.meldavan.qiguanbang.activity.member.chat.MyConversationListActivity_;
import com.meldavan.qiguanbang.activity.member.gold.MyGoldActivity_;
import com.meldavan.qiguanbang.activity.member.msg.NewsCommentMsgListActivity_;
import com.meldavan.qiguanbang.activity.more.SettingActivity_;
import com.meldavan.qiguanbang.activity.more.ShareAppActivity_;
import com.meldavan.qiguanbang.activity.web.WebViewActivity_;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.common.Constants;
import com.meldavan.qiguanbang.dataBase.ChannelFavoriteDao;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.service.login.LoginServiceImpl;
import com.meldavan.qiguanbang.service.member.FansServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberServiceImpl;
import com.meldavan.qiguanbang.service.news.channel.ChannelServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /** The phone's SMS store: ReadSmsContent reads the newest inbox message after a change of content://sms/. */
    public static class SmsProvider extends ContentProvider {
        /**
         * Held newest first: insert puts each body at index 0.
         */
        private final List<String> bodies = new ArrayList<>();

        public boolean onCreate() { return true; }

        /**
         * Ignores the projection, selection and order, and always answers with one "body" column
         * holding every stored message.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"body"});
            for (String body : bodies) cursor.addRow(new Object[]{body});
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            bodies.add(0, values.getAsString("body"));
            getContext().getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
            // Returns the URI it was given rather than one for a new row.
            return uri;
        }

        public String getType(Uri uri) { return null; }

        public int delete(Uri uri, String s, String[] a) { return 0; }

        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    /**
     * A new Config_ over the application each time, read after the app has written its
     * preferences.
     */
    private static Config_ config() {
        return new Config_(RuntimeEnvironment.getApplication());
    }

    /**
     * Fetches the member from the backend through the service, so assertions see what was saved
     * rather than what a screen shows.
     */
    private static Member queryMember(String id) {
        return new MemberServiceImpl(RuntimeEnvironment.getApplication()).getMember(id).getParsedItem();
    }

    /**
     * Logs in through the service directly, without any screen, and reports only whether the
     * backend accepted the pair.
     */
    private static boolean canLogIn(String phone, String password) {
        return new LoginServiceImpl(RuntimeEnvironment.getApplication()).login(phone, password).isSuccess();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only the newest toast is compared, so each step in a sequence must expect a text that
     * differs from the step before it.
     */
    private static void waitForToast(final String text) throws Exception {
        AppHost.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Polls the label until it shows the value, for labels that are filled once a request returns.
     */
    private static void waitForLabel(final Activity activity, final int id, final String value) throws Exception {
        AppHost.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(text(activity, id));
            }
        });
    }

    /** Waits until the started screen finishes and hands its result to the screen that started it. */
    private static void returnResult(final Activity started, Activity starter) throws Exception {
        // Waiting for isFinishing first makes sure the result code and intent have been set before
        // they are read.
        AppHost.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return started.isFinishing();
            }
        });
        shadowOf(starter).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        // Lets the starter's onActivityResult work run before the caller checks its outcome.
        AppHost.idle();
    }

    /** Taps an option of the popup window on screen. */
    private static void tapInPopup(String text) {
        // The popup's view tree is searched by visible text, so options are tapped without knowing
        // their ids.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text).performClick();
        AppHost.idle();
    }

    /**
     * Depth first, parent before children; returns the first TextView whose text equals the given
     * one, or null if none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits as a user would between two screens that one screen starts: the app drops a start within 700 ms of the last. */
    private static void pause() throws Exception {
        // 750 ms clears the 700 ms window with 50 ms to spare.
        Thread.sleep(750);
    }

    /** J1: logged out, the user centre's entries open the login screen; a wrong password is refused, then logging in fills the user centre and the member's channel lists from the backend. */
    @Test
    public void loginUpdatesUserCentreAndChannels() throws Exception {
        // The password is checked against the backend first, so a later refusal in the UI can only
        // come from the wrong password typed there.
        assertTrue(canLogIn("13900000001", "123456"));
        // Member 1's channels are set on the backend before login; after login the local dao is
        // expected to hold 6 subscribed and 2 other channels for that member.
        new ChannelServiceImpl(RuntimeEnvironment.getApplication()).subscribeChannel("1", 6);
        Activity main = AppHost.launch(MainActivity_.class);
        AppHost.click(main, R.id.rb_user);
        AppHost.waitForText(main, "登录 / 注册");
        // Logged out, the gold entry starts the login screen instead of the gold screen.
        AppHost.click(main, R.id.gold_ll);
        Activity login = AppHost.startNext();
        assertEquals(MerchantLoginActivity_.class, login.getClass());
        type(login, R.id.phone_et, "13900000001");
        type(login, R.id.password_et, "654321");
        AppHost.click(login, R.id.login_btn);
        waitForToast("手机号或密码错误");
        type(login, R.id.password_et, "123456");
        AppHost.click(login, R.id.login_btn);
        waitForToast("登录成功");
        // A successful login finishes the login screen at once, and the user centre then fills in
        // asynchronously.
        assertTrue(login.isFinishing());
        AppHost.waitForText(main, "张伟");
        AppHost.waitForText(main, "北京市 朝阳区");
        AppHost.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ChannelFavoriteDao dao = new ChannelFavoriteDao(RuntimeEnvironment.getApplication());
                return dao.getSubscribeList("1").size() == 6 && dao.getOtherList("1").size() == 2;
            }
        });
    }

    /** J2: terms page, the refused inputs, a code for a taken number, then a code by SMS and the new account, whose main screen then starts. */
    @Test
    public void registerWithSmsCode() throws Exception {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Activity login = AppHost.launch(MerchantLoginActivity_.class);
        AppHost.click(login, R.id.register_btn);
        Activity register = AppHost.startNext();

        TextView sheet = (TextView) register.findViewById(R.id.sheet_tv);
        ((Spanned) sheet.getText()).getSpans(0, sheet.length(), ClickableSpan.class)[0].onClick(sheet);
        Intent terms = AppHost.nextStarted();
        assertEquals(WebViewActivity_.class.getName(), terms.getComponent().getClassName());
        assertEquals("用户协议", terms.getStringExtra("title"));

        // Each row holds name, phone, code, password and the toast expected. Every row breaks just
        // one rule, and the agreement row passes all the field checks.
        String[][] refused = {
                {"赵", "13900000009", "1", "abcdef", "姓名格式不正确"},
                {"赵敏", "", "1", "abcdef", "请输入手机号"},
                {"赵敏", "1390000", "1", "abcdef", "手机号格式不正确"},
                {"赵敏", "13900000009", "", "abcdef", "请输入验证码"},
                {"赵敏", "13900000009", "1", "", "请输入密码"},
                {"赵敏", "13900000009", "1", "abc", "密码不能少于6位"},
                {"赵敏", "13900000009", "1", "123456", "请先阅读并同意用户协议"}};
        for (String[] input : refused) {
            type(register, R.id.name_et, input[0]);
            type(register, R.id.phone_et, input[1]);
            type(register, R.id.code_et, input[2]);
            type(register, R.id.password_et, input[3]);
            // The agreement is only unticked for its own row, and it is ticked again after the
            // loop.
            if (input[4].contains("协议")) AppHost.click(register, R.id.sheet_img);
            AppHost.click(register, R.id.register_btn);
            waitForToast(input[4]);
        }
        AppHost.click(register, R.id.sheet_img);

        // A number that is already registered gets a refusal when a code is requested.
        type(register, R.id.phone_et, "13900000001");
        AppHost.click(register, R.id.code_btn);
        waitForToast("该手机号已注册");
        type(register, R.id.phone_et, "13900000009");
        // The code field is emptied so that the value checked later can only have come from the
        // SMS.
        type(register, R.id.code_et, "");
        AppHost.click(register, R.id.code_btn);
        waitForToast("验证码已发送，请注意查收短信");
        ContentValues sms = new ContentValues();
        // The SMS body carries the code the backend last issued for the number, as a real message
        // would.
        sms.put("body", "您的验证码是" + BackendServer.lastCode("13900000009") + "，5分钟内有效");
        // Inserting fires the provider's notifyChange, and the app's SMS reader is expected to
        // copy the code into code_et.
        register.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        waitForLabel(register, R.id.code_et, BackendServer.lastCode("13900000009"));
        AppHost.click(register, R.id.register_btn);
        waitForToast("注册成功");
        // Registering finishes with result code 21, which returnResult passes to the login screen,
        // and the login screen then finishes with RESULT_OK.
        assertEquals(21, shadowOf(register).getResultCode());
        returnResult(register, login);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The new member's name is expected both in the local config and on the backend under the
        // stored user id.
        assertEquals("赵敏", config().memberRealName().get());
        assertEquals("赵敏", queryMember(config().userId().get()).getRealName());
        AppHost.waitForText(AppHost.launch(MainActivity_.class), "头条");
    }

    /** J3: from the user centre's login, a code only for a registered number, then the new password logs the member in. */
    @Test
    public void resetPasswordWithCode() throws Exception {
        Activity main = AppHost.launch(MainActivity_.class);
        AppHost.click(main, R.id.rb_user);
        AppHost.click(main, R.id.ll_my_info);
        Activity login = AppHost.startNext();
        AppHost.click(login, R.id.reset_password_tv);
        Activity reset = AppHost.startNext();
        // An unregistered number gets a refusal when a code is requested for the reset.
        type(reset, R.id.phone_et, "13900000009");
        AppHost.click(reset, R.id.code_btn);
        waitForToast("该手机号尚未注册");
        type(reset, R.id.phone_et, "13900000002");
        AppHost.click(reset, R.id.code_btn);
        waitForToast("验证码已发送，请注意查收短信");
        // The code issued by the backend is typed by hand here; no SMS provider is set up in this
        // test.
        type(reset, R.id.code_et, BackendServer.lastCode("13900000002"));
        type(reset, R.id.password_et, "abcdef");
        AppHost.click(reset, R.id.submit_btn);
        waitForToast("密码已重置");
        // Handing the reset's result to the login screen is expected to log member 2 in and finish
        // the login screen.
        returnResult(reset, login);
        assertTrue(login.isFinishing());
        assertEquals("2", config().userId().get());
        AppHost.waitForText(main, "李娜");
        // The new password must log in and the old one must not.
        assertTrue(canLogIn("13900000002", "abcdef"));
        assertFalse(canLogIn("13900000002", "123456"));
    }

    /** J5, J9, J10, J4: the user centre's counts, gold, entries and lists, then logging out from my profile. */
    @Test
    public void userCentreCountsListsAndLogout() throws Exception {
        FansServiceImpl fans = new FansServiceImpl(RuntimeEnvironment.getApplication());
        // Member 2 follows member 1, then member 1 follows members 2 and 3. Member 1 therefore
        // counts 2 followed and 1 fan.
        AppHost.login("13900000002");
        fans.addAttention("1");
        AppHost.login("13900000001");
        fans.addAttention("2");
        fans.addAttention("3");

        Activity main = AppHost.launch(MainActivity_.class);
        AppHost.click(main, R.id.rb_user);
        waitForLabel(main, R.id.attention_num_tv, "2");
        waitForLabel(main, R.id.fans_num_tv, "1");
        // At least 300 rather than exactly, because login gold may be added on top.
        AppHost.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Integer.parseInt(text(main, R.id.gold_num_tv)) >= 300;
            }
        });
        AppHost.waitForText(main, "张伟");
        // The entries and screens arrays pair up by index; only the started intent's class is
        // checked, without opening each screen.
        int[] entries = {R.id.industry_rl, R.id.gold_ll, R.id.conversation_rl, R.id.favorite_rl, R.id.comment_rl, R.id.rl_setting, R.id.rl_share_app};
        Class<?>[] screens = {MyAttentionIndustryActivity_.class, MyGoldActivity_.class, MyConversationListActivity_.class, FavoriteActivity_.class,
                NewsCommentMsgListActivity_.class, SettingActivity_.class, ShareAppActivity_.class};
        for (int i = 0; i < entries.length; i++) {
            AppHost.click(main, entries[i]);
            assertEquals(screens[i].getName(), AppHost.nextStarted().getComponent().getClassName());
        }

        AppHost.click(main, R.id.attention_ll);
        Activity attention = AppHost.startNext();
        assertEquals(AttentionListActivity_.class, attention.getClass());
        AppHost.waitForText(attention, "王强");
        AppHost.waitForText(attention, "李娜");
        AppHost.click(main, R.id.fans_ll);
        Activity fansList = AppHost.startNext();
        assertEquals(FansListActivity_.class, fansList.getClass());
        AppHost.waitForText(fansList, "李娜");
        ((ListView) fansList.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        assertEquals("2", AppHost.nextStarted().getStringExtra("memberId"));

        AppHost.click(main, R.id.ll_my_info);
        Activity myInfo = AppHost.startNext();
        // Logging out is polled through the config flag, then the profile screen is expected to
        // finish and the user centre to reset its counts and user id to "0".
        AppHost.click(myInfo, R.id.logout_btn);
        AppHost.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !config().isLogin().get();
            }
        });
        assertTrue(myInfo.isFinishing());
        AppHost.waitForText(main, "登录 / 注册");
        assertEquals("0", text(main, R.id.fans_num_tv));
        assertEquals("0", config().userId().get());
    }

    /** J6, J8: a member's page with profile and feeds tabs; follow and unfollow change the fans count; chat opens the board. */
    @Test
    public void memberPageFollowUnfollowAndChat() throws Exception {
        AppHost.login("13900000001");
        // The page is opened for member 2 while member 1 is logged in, so the follow button acts
        // for member 1.
        Intent intent = MemberInfoActivity_.intent(RuntimeEnvironment.getApplication()).memberId("2").get();
        Activity page = AppHost.launch(MemberInfoActivity_.class, intent);
        AppHost.waitForText(page, "娜美餐饮");
        AppHost.waitForText(page, "店长");
        String texts = AppHost.texts(page);
        assertTrue(texts, texts.contains("李娜") && texts.contains("个人资料") && texts.contains("帖子"));
        waitForLabel(page, R.id.attention_tv, "关注");

        // Following makes member 2's fans count go from 0 to 1 on the page, and the fans list then
        // includes member 1.
        AppHost.click(page, R.id.attention_tv);
        waitForToast("关注成功");
        assertEquals("取消关注", text(page, R.id.attention_tv));
        assertEquals("1", text(page, R.id.fans_num_tv));
        AppHost.click(page, R.id.fans_layout);
        Activity fansList = AppHost.startNext();
        AppHost.waitForText(fansList, "张伟");

        // Unfollowing turns the count back to 0, checked on the page and through the fans service.
        AppHost.click(page, R.id.attention_tv);
        waitForToast("已取消关注");
        assertEquals("关注", text(page, R.id.attention_tv));
        assertEquals("0", text(page, R.id.fans_num_tv));
        assertEquals(0, new FansServiceImpl(RuntimeEnvironment.getApplication()).getFansCount("2").getCount());

        AppHost.click(page, R.id.chat_tv);
        Intent chat = AppHost.nextStarted();
        assertEquals(ConversationBoardActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("opponentId"));

        // a follow that fails offline leaves the button for another try
        System.setProperty("http.proxyPort", "1");
        AppHost.click(page, R.id.attention_tv);
        waitForToast("网络连接错误");
        assertTrue(page.findViewById(R.id.attention_tv).isClickable());
    }

    /** J6: a member's page without an id closes; offline, chat and fans open by the id and the rest waits for the member. */
    @Test
    public void memberPageWithoutIdOrMember() throws Exception {
        // Launched without a memberId, the page is expected to close at once.
        assertTrue(AppHost.launch(MemberInfoActivity_.class).isFinishing());
        AppHost.login("13900000001");
        System.setProperty("http.proxyPort", "1");
        Activity page = AppHost.launch(MemberInfoActivity_.class, MemberInfoActivity_.intent(RuntimeEnvironment.getApplication()).memberId("2").get());
        // Offline the member never loads, so the follow tap does nothing, and the follow list
        // opens nothing because nextStarted returns null.
        AppHost.click(page, R.id.attention_tv);
        AppHost.click(page, R.id.attention_layout);
        assertEquals(null, AppHost.nextStarted());
        // Chat and fans need only the id from the intent, so they still open.
        AppHost.click(page, R.id.chat_tv);
        assertEquals("2", AppHost.nextStarted().getStringExtra("opponentId"));
        // Without the pause, the fans start would fall within 700 ms of the chat start and be
        // dropped.
        pause();
        AppHost.click(page, R.id.fans_layout);
        assertEquals("2", AppHost.nextStarted().getStringExtra("memberId"));
    }

    /** J11: gender, address and follow-list visibility from my profile reach the backend; a hidden follow list is refused to others (J10). */
    @Test
    public void editGenderAddressAndFollowListVisibility() throws Exception {
        // opened with the session gone, it asks for the login first and then works
        Activity myInfo = AppHost.launch(MyInfoActivity_.class);
        Intent login = AppHost.nextStarted();
        assertEquals(MerchantLoginActivity_.class.getName(), login.getComponent().getClassName());
        AppHost.login("13900000002");
        // The login is done through AppHost, then the login screen's OK result is delivered with
        // an empty intent so the profile continues as after a real login.
        shadowOf(myInfo).receiveResult(login, Activity.RESULT_OK, new Intent());
        AppHost.idle();
        AppHost.click(myInfo, R.id.sex_group);
        tapInPopup("男");
        waitForLabel(myInfo, R.id.gender_tv, "男");
        AppHost.click(myInfo, R.id.address_group);
        // Confirming the address popup unchanged stores the region asserted below.
        tapInPopup("确定");
        waitForLabel(myInfo, R.id.address_tv, "北京市 北京市 东城区");
        // The toggle answers with the "已关闭" toast, and the stored permission then reads 1.
        AppHost.click(myInfo, R.id.attention_permission_btn);
        waitForToast("已关闭");
        Member me = queryMember("2");
        assertEquals("男", me.getGender());
        assertEquals("北京市 北京市 东城区", me.getAddress());
        assertEquals(1, me.getAttentionPermission());

        // The check switches to member 1 viewing member 2, whose hidden follow list must open the
        // refused screen instead of the list.
        AppHost.login("13900000001");
        Intent intent = MemberInfoActivity_.intent(RuntimeEnvironment.getApplication()).memberId("2").get();
        Activity page = AppHost.launch(MemberInfoActivity_.class, intent);
        AppHost.waitForText(page, "李娜");
        AppHost.click(page, R.id.attention_layout);
        assertEquals(AttentionListRefusedActivity_.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /** J11: real name, mail, company, department and duty through their editors; password with a refused confirmation. */
    @Test
    public void editProfileFieldsAndPassword() throws Exception {
        AppHost.login("13900000001");
        Activity myInfo = AppHost.launch(MyInfoActivity_.class);
        // Each row holds the group to tap, the input in the editor, the value, and the profile
        // label that must show it afterwards. The mail editor uses mail_auto_tv rather than
        // content_et.
        Object[][] edits = {
                {R.id.real_name_group, R.id.content_et, "张大伟", R.id.real_name_tv},
                {R.id.mail_group, R.id.mail_auto_tv, "zw@example.com", R.id.mail_tv},
                {R.id.company_group, R.id.content_et, "伟业集团", R.id.company_tv},
                {R.id.department_group, R.id.content_et, "市场部", R.id.department_tv},
                {R.id.duty_group, R.id.content_et, "总经理", R.id.duty_tv}};
        for (Object[] edit : edits) {
            // Each pass starts an editor right after the previous one closed, so the pause keeps
            // the start from being dropped.
            pause();
            AppHost.click(myInfo, (Integer) edit[0]);
            Activity editor = AppHost.startNext();
            type(editor, (Integer) edit[1], (String) edit[2]);
            AppHost.click(editor, R.id.save_tv);
            // The editor's result is handed back by hand, and the profile label is read only after
            // that.
            returnResult(editor, myInfo);
            assertEquals(edit[2], text(myInfo, (Integer) edit[3]));
        }
        Member me = queryMember("1");
        assertEquals("张大伟", me.getRealName());
        assertEquals("zw@example.com", me.getMail());
        assertEquals("伟业集团", me.getCompany());
        assertEquals("市场部", me.getDepartment());
        // The duty editor's value is stored on the member as the job.
        assertEquals("总经理", me.getJob());

        AppHost.click(myInfo, R.id.update_password_group);
        Activity password = AppHost.startNext();
        type(password, R.id.old_password_et, "123456");
        type(password, R.id.new_password_et, "abcdef");
        // A confirmation that differs from the new password is refused before anything is sent.
        type(password, R.id.confirm_password_et, "abcdeg");
        AppHost.click(password, R.id.submit_btn);
        waitForToast("两次输入的新密码不一致");
        type(password, R.id.confirm_password_et, "abcdef");
        AppHost.click(password, R.id.submit_btn);
        waitForToast("密码修改成功");
        assertTrue(canLogIn("13900000001", "abcdef"));
    }

    /** J11: avatar from the camera or the album, cropped, saved and uploaded; the backend keeps that picture. */
    @Test
    public void avatarFromCameraOrAlbum() throws Exception {
        AppHost.login("13900000001");
        Activity myInfo = AppHost.launch(MyInfoActivity_.class);
        // The camera is expected to write to this file, which is later checked against the upload.
        File photo = new File(Constants.AVATAR_IMAGE_LOCAL_PATH, "avatar.jpg");

        AppHost.click(myInfo, R.id.avatar_group);
        tapInPopup("拍照");
        Intent camera = AppHost.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes the app's file through the URI that it is handed
        OutputStream shot = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writing 100 bytes through the URI and then finding 100 bytes in the file shows that the
        // URI handed to the camera points at this file.
        shot.write(new byte[100]);
        shot.close();
        assertEquals(100, photo.length());
        shadowOf(myInfo).receiveResult(camera, Activity.RESULT_OK, null);
        // After the camera returns, cropping is started on the photo file's URI.
        assertEquals(Uri.fromFile(photo), AppHost.nextStarted().getData());

        AppHost.click(myInfo, R.id.avatar_group);
        tapInPopup("从相册选择");
        Intent album = AppHost.nextStarted();
        // The album returns a content URI, and the crop is started on that same URI.
        shadowOf(myInfo).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        Intent crop = AppHost.nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content://media/external/images/7", crop.getDataString());

        // The crop result carries a 300 x 300 bitmap in the "data" extra, which the app saves and
        // uploads.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(myInfo).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        waitForToast("图片上传成功");
        // The avatar URL kept in config is expected to match the one stored on the backend.
        String url = config().avatarImg().get();
        assertEquals(url, queryMember("1").getAvatar());
        // The uploaded picture's content length on the server must equal the local file's current
        // length, so the server holds the file that was saved.
        assertEquals(photo.length(), new URL(url).openConnection().getContentLengthLong());
    }
}
