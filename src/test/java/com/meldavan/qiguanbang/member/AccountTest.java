/*
 * Robolectric tests that drive account screens of the user centre from taps to stored data:
 * followed industries, completing merchant info from the chat board, gold tasks and exchange, the
 * daily login gold, phone contacts to follow or invite, and favourites. Each test launches or
 * follows activities through AppHost, clicks views by id and picks up the screen that a click
 * started with startNext or nextStarted. A started screen's result is handed back to its starter
 * by hand through shadowOf(starter).receiveResult. Checks poll with waitUntil or waitForText and
 * read back through the service classes as well as the screen, since loading and saving do not
 * finish within the click.
 */
package com.meldavan.qiguanbang.member;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.meldavan.qiguanbang.AppHost;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.activity.member.chat.ConversationBoardActivity_;
import com.meldavan.qiguanbang.activity.member.edit.EditMerchantInfoActivity_;
import com.meldavan.qiguanbang.activity.member.gold.GoldRecordActivity_;
import com.meldavan.qiguanbang.activity.tools.filter.GradingIndustryFilterActivity_;
import com.meldavan.qiguanbang.activity.web.WebViewActivity_;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.SharePlatForm;
import com.meldavan.qiguanbang.entity.news.News;
import com.meldavan.qiguanbang.service.favorite.FavoriteServiceImpl;
import com.meldavan.qiguanbang.service.member.FansServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs after every test, so activities opened by one test are not still open when the next one
     * starts.
     */
    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    /** Opens the app, logs member 1 in and shows the user centre tab. */
    private static Activity userCenter() {
        // The app is launched before the login, and the user tab is clicked only after it.
        Activity main = AppHost.launch(MainActivity_.class);
        AppHost.login("13900000001");
        AppHost.click(main, R.id.rb_user);
        return main;
    }

    /**
     * Returns the activity that the click started, so calls nest as open(open(userCenter(), a), b)
     * to walk two screens deep.
     */
    private static Activity open(Activity from, int id) throws Exception {
        AppHost.click(from, id);
        return AppHost.startNext();
    }

    /**
     * Reads member 1's followed industries through the member service rather than the screen.
     * Tests then wait for a save to reach the backend, comparing the joined string such as
     * "软件,互联网" or an empty one.
     */
    private static String industriesOnServer() {
        return new MemberServiceImpl(RuntimeEnvironment.getApplication()).getMember("1").getParsedItem().getAttentionIndustries();
    }

    private static void clickRow(Activity activity, int listId, int position) {
        // The row view is built from the adapter rather than taken from the list's children, so
        // the click does not depend on which rows are laid out; the position doubles as the id.
        AbsListView list = (AbsListView) activity.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Lets work posted by the click run before the caller inspects the screen.
        AppHost.idle();
    }

    /** In the industry picker that the starter opened: picks rows of a first-level group, confirms, hands the result back. */
    private static void pickIndustries(Activity starter, int firstLevel, int... rows) throws Exception {
        // The starter's click must already have started the picker; startNext takes that activity,
        // and the class check fails early if something else opened.
        Activity picker = AppHost.startNext();
        assertEquals(GradingIndustryFilterActivity_.class, picker.getClass());
        clickRow(picker, R.id.first_level_lv, firstLevel);
        for (int row : rows) {
            clickRow(picker, R.id.second_level_lv, row);
        }
        // Waiting for the selection label makes sure the row clicks were registered before submit
        // is pressed.
        AppHost.waitForText(picker, "已选择");
        AppHost.click(picker, R.id.submit_tv);
        // Robolectric does not route a finished activity's result back to the activity that
        // started it, so the picker's result code and intent are delivered to the starter here.
        shadowOf(starter).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void followedIndustriesAreEditedAndPicked() throws Exception {
        Activity industries = open(userCenter(), R.id.industry_rl);
        // The grid is only filled once the member's current industries have loaded.
        AppHost.waitForText(industries, "物流");
        AbsListView grid = (AbsListView) industries.findViewById(R.id.industry_gv);
        // The long press and the two clicks act on whatever tile is first in the grid; idle after
        // each lets the resulting view changes run before the next gesture.
        grid.getChildAt(0).performLongClick();
        AppHost.idle();
        grid.getChildAt(0).performClick();
        AppHost.idle();
        grid.getChildAt(0).performClick();
        AppHost.idle();
        // After the hint is tapped, the member's stored industries are expected to be empty. The
        // wait polls the service until the string is empty, and the screen then shows the add
        // hint.
        AppHost.click(industries, R.id.hint_tv);
        AppHost.waitUntil(() -> TextUtils.isEmpty(industriesOnServer()));
        AppHost.waitForText(industries, industries.getString(R.string.my_attention_industry_activity_add_hint));

        AppHost.click(industries, R.id.default_view);
        // First-level group 1 with rows 0 and 1 is expected to come back as "软件,互联网", both on
        // screen and on the server.
        pickIndustries(industries, 1, 0, 1);
        AppHost.waitForText(industries, "互联网");
        AppHost.waitUntil(() -> "软件,互联网".equals(industriesOnServer()));
    }

    @Test
    public void merchantInfoIsCompletedFromTheChatBoard() throws Exception {
        // a member without address and industries is asked to complete them before chatting
        AppHost.login("13900000005");
        // Member 5 is logged in before the board opens, so the board's check runs for that member
        // and opponent "2".
        AppHost.launch(ConversationBoardActivity_.class,
                ConversationBoardActivity_.intent(RuntimeEnvironment.getApplication()).opponentId("2").get());
        android.app.Dialog improve = ShadowDialog.getLatestDialog();
        assertTrue(improve.isShowing());
        // Confirming the prompt is what starts the edit form picked up next.
        clickInDialog(R.id.confirm_tv);
        Activity form = AppHost.startNext();
        assertEquals(EditMerchantInfoActivity_.class, form.getClass());
        // The form reads its request code from the requestCode extra, and the board is expected to
        // pass 0x1A.
        assertEquals(0x1A, form.getIntent().getIntExtra("requestCode", 0));
        // unset address and industry show their placeholders
        String texts = AppHost.texts(form);
        // AppHost.texts is used here as the screen's texts joined by " | ", so the check also
        // fixes the order of the address, company and industry labels.
        assertTrue(texts, texts.contains("请填写所在地址 | 静心茶业 | 未选择"));

        ((EditText) form.findViewById(R.id.real_name_et)).setText("陈小静");
        ((EditText) form.findViewById(R.id.company_et)).setText("新业科技");
        AppHost.click(form, R.id.address_tv);
        // The address picker is a popup window; pressing its submit without changing anything
        // stores the region asserted below, 北京市 北京市 东城区.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit_tv).performClick();
        AppHost.click(form, R.id.industry_tv);
        // Group 0 with rows 0 and 2 shows on the form joined by a space, "机械设备 纺织服装", but is
        // stored joined by a comma.
        pickIndustries(form, 0, 0, 2);
        AppHost.waitForText(form, "机械设备 纺织服装");
        AppHost.click(form, R.id.submit_btn);
        // Submit saves first and the form finishes only afterwards, so the result code is read
        // once isFinishing turns true.
        AppHost.waitUntil(form::isFinishing);
        assertEquals(22, shadowOf(form).getResultCode());
        Member m = new MemberServiceImpl(RuntimeEnvironment.getApplication()).getMember("5").getParsedItem();
        assertEquals("陈小静|北京市 北京市 东城区|新业科技|机械设备,纺织服装",
                m.getRealName() + "|" + m.getAddress() + "|" + m.getCompany() + "|" + m.getAttentionIndustries());
        // back on the board, no new dialog asks again
        AppHost.close(form);
        // The same dialog object still being the latest proves that closing the form raised no
        // second prompt.
        assertEquals(improve, ShadowDialog.getLatestDialog());
        // opened again, the saved industries reach the picker as picked
        Activity again = AppHost.launch(EditMerchantInfoActivity_.class);
        AppHost.userPause();
        AppHost.click(again, R.id.industry_tv);
        // The extra is a serialized list whose string form is "[a, b]", so this checks both the
        // names and their order.
        assertEquals("[机械设备, 纺织服装]", String.valueOf(AppHost.nextStarted().getSerializableExtra("selectedIndustryNameList")));
    }

    /**
     * Acts on whichever dialog was shown last, so callers must open the dialog they mean just
     * before.
     */
    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppHost.idle();
    }

    private static String dialogContent() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString();
    }

    /** Taps a goods item, confirms, and enters a phone number if the exchange form opens. */
    private static void exchange(Activity center, int item, String phone) {
        ((AbsListView) center.findViewById(R.id.goods_gv)).getChildAt(item).performClick();
        // The goods tap raises a confirm dialog, answered by positive_tv; a phone form only
        // follows when the balance suffices.
        AppHost.idle();
        clickInDialog(R.id.positive_tv);
        // With a null phone the confirm ends in a refusal dialog, so no form is filled.
        if (phone != null) {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.phone_et)).setText(phone);
            clickInDialog(R.id.positive_btn);
        }
    }

    @Test
    public void goldTasksAndExchange() throws Exception {
        Activity main = userCenter();
        // today's login gold was given on this phone already
        new Config_(main).edit().isRegisterGoldAdded().put(true).lastLoginDay().put(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).apply();
        Activity gold = open(main, R.id.gold_ll);
        AppHost.waitForText(gold, "300金币");
        AppHost.waitForText(gold, "每日登录");

        TextView rule = (TextView) gold.findViewById(R.id.rule_tv);
        ((Spanned) rule.getText()).getSpans(0, rule.length(), ClickableSpan.class)[0].onClick(rule);
        Intent web = AppHost.nextStarted();
        assertEquals(WebViewActivity_.class.getName() + " 金币规则", web.getComponent().getClassName() + " " + web.getStringExtra("title"));
        AppHost.click(gold, R.id.gold_record_btn);
        assertEquals(GoldRecordActivity_.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        gold.findViewById(R.id.exchange_center_btn).performClick();
        Activity center = AppHost.startNext();
        AppHost.waitForText(center, "购物卡50元");
        // Item 2 costs more than the balance of 300, so the refusal dialog shows instead of the
        // phone form.
        exchange(center, 2, null);
        assertEquals("金币不足，多做任务赚取金币吧", dialogContent());
        // Item 1 costs 200, as the -200 record below shows: 300 - 200 leaves the 100 shown on the
        // gold screen. The spaces typed in the phone are dropped in the confirmation.
        exchange(center, 1, "139 0000 0009");
        AppHost.waitForText(gold, "100金币");
        assertEquals("礼品将充值到手机号13900000009，请注意查收", dialogContent());
        // the stored balance is lowered too: the local check refuses the next one
        exchange(center, 1, null);
        assertEquals("金币不足，多做任务赚取金币吧", dialogContent());

        AppHost.click(center, R.id.exchange_record_btn);
        // Exchange records show the goods name and phone joined by a dash.
        AppHost.waitForText(AppHost.startNext(), "定制笔记本-13900000009");
        AppHost.click(gold, R.id.gold_record_btn);
        Activity records = AppHost.startNext();
        AppHost.waitForText(records, "兑换定制笔记本");
        assertTrue(AppHost.texts(records).contains("| -200 |"));
    }

    @Test
    public void loginGoldIsAddedOnResumeOnceADay() throws Exception {
        // Member 1 is logged in with no gold flags set in Config_, so the first resume of the
        // record screen is expected to add both the register and daily login gold.
        AppHost.login("13900000001");
        AppHost.launch(GoldRecordActivity_.class);
        // Both awards arrive as one toast with two lines.
        AppHost.waitUntil(() -> "注册奖励\n每日登录 +5金币".equals(ShadowToast.getTextOfLatestToast()));
        Activity records = AppHost.launch(GoldRecordActivity_.class);
        AppHost.waitForText(records, "每日登录");
        assertTrue(AppHost.texts(records).contains("| +5 |"));
        // Only one toast in all after a second launch proves the second resume added nothing.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The phone's contacts, as the contacts provider gives them. */
    public static class PhoneContacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The first number, without its spaces, is expected to match a registered member who
            // is offered a follow; the second, with dashes, matches no member and is offered an
            // invitation.
            cursor.addRow(new Object[]{"娜娜", "139 0000 0002"});
            cursor.addRow(new Object[]{"老周", "138-0000-1234"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void phoneContactsAreFollowedOrInvited() throws Exception {
        // Registering the provider under the contacts authority routes the app's contact query to
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Activity contacts = open(open(userCenter(), R.id.rl_share_app), R.id.share_message_tv);
        AppHost.waitForText(contacts, "待添加 | 李娜 | 娜娜 | 关注 | 可邀请 | 老周");
        AppHost.click(contacts, R.id.attention_btn);
        AppHost.waitForText(contacts, "娜娜 | 已关注");
        // The follow button is expected to have followed member "2", the member behind the first
        // contact.
        assertTrue(new FansServiceImpl(contacts).checkAttentionStatus("2").isSuccess());

        AppHost.click(contacts, R.id.invite_btn);
        Intent sms = AppHost.nextStarted();
        // The dashes of "138-0000-1234" are dropped, giving smsto:13800001234.
        assertEquals(Intent.ACTION_SENDTO + " smsto:13800001234", sms.getAction() + " " + sms.getData());
        assertTrue(sms.getStringExtra("sms_body").startsWith("推荐你使用企管帮。"));
    }

    @Test
    public void favouriteOpensAndIsRemovedThroughTheArticle() throws Exception {
        Activity main = userCenter();
        // Three favourites are stored through the service before the list opens, so the list is
        // filled from the backend.
        for (String id : new String[]{"101", "202", "301"}) {
            new FavoriteServiceImpl(main).addFavorite(id);
        }
        Activity favorites = open(main, R.id.favorite_rl);
        AppHost.waitForText(favorites, "中小企业融资新政出台，贷款门槛降低");
        // Position 3 is expected to open the article with id 101, the first one added.
        clickRow(favorites, R.id.listView, 3);
        Activity detail = AppHost.startNext();
        assertEquals("101", ((News) detail.getIntent().getSerializableExtra("news")).getId());

        AppHost.click(detail, R.id.detail_share_btn);
        AbsListView platforms = (AbsListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.platform_gv);
        // Entry 6 of the share grid becomes the remove-favourite option only after the article's
        // favourite status is known, so the test waits for its name before clicking it.
        AppHost.waitUntil(() -> "取消收藏".equals(((SharePlatForm) platforms.getAdapter().getItem(6)).getName()));
        // No row view is needed because the grid's item click handler is expected to use only the
        // position.
        platforms.performItemClick(null, 6, 6);
        AppHost.waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        detail.finish();
        // Finishing the article brings the favourites list back, and it is expected to reload
        // without the removed article while keeping the others.
        AppHost.waitUntil(() -> !AppHost.texts(favorites).contains("中小企业融资新政出台"));
        assertTrue(AppHost.texts(favorites).contains("移动支付普及率再创新高"));
    }
}
