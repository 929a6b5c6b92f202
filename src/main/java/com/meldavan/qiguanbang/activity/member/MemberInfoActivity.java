/*
 * Shows a member's profile: a header with avatar, name and attention and fans counts, and two tabs
 * in a ViewPager holding an info fragment and a posts fragment. The memberId extra is required,
 * and initView and initData stop early while the screen is finishing, so the actions created in
 * onCreate are never used while null. initData fetches the member; its callback fills the header
 * and hands the member to both fragments through EventBus tags. The attention button adds or
 * cancels a follow through fansAction, keeping isAttention, its label and the fans count text in
 * step. The chat button is hidden on the user's own profile.
 */
package com.meldavan.qiguanbang.activity.member;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.member.FansActionImpl;
import com.meldavan.qiguanbang.action.member.MemberActionImpl;
import com.meldavan.qiguanbang.activity.member.account.fans.AttentionListActivity_;
import com.meldavan.qiguanbang.activity.member.account.fans.AttentionListRefusedActivity_;
import com.meldavan.qiguanbang.activity.member.account.fans.FansListActivity_;
import com.meldavan.qiguanbang.activity.member.chat.ConversationBoardActivity_;
import com.meldavan.qiguanbang.common.MerchantFragmentActivity;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.fragment.member.MemberFeedFragment_;
import com.meldavan.qiguanbang.fragment.member.MemberInfoFragment_;
import com.meldavan.qiguanbang.listener.AfterLoginListener;
import com.meldavan.qiguanbang.service.member.FansJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;
import com.meldavan.qiguanbang.wdigets.adapter.page.TabPageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

@EActivity(R.layout.activity_member_info)
public class MemberInfoActivity extends MerchantFragmentActivity {

    /**
     * Sent to the server for the member and attention status, compared with the logged-in user's
     * id, and passed to the chat and fans screens.
     */
    @Extra
    protected String memberId;

    @ViewById(R.id.avatar_img)
    protected ImageView avatarImg;

    @ViewById(R.id.attention_num_tv)
    protected TextView attentionNumTv;

    @ViewById(R.id.fans_num_tv)
    protected TextView fansNumTv;

    @ViewById(R.id.attention_tv)
    protected TextView attentionTv;

    @ViewById(R.id.chat_tv)
    protected TextView chatTv;

    @ViewById(R.id.tabs)
    protected TabLayout tabs;

    @ViewById(R.id.view_pager)
    protected ViewPager viewPager;

    private MemberInfoFragment_ infoFragment;
    private MemberFeedFragment_ feedFragment;
    private TabPageAdapter adapter;
    /**
     * Parallel to tabTitleList: the title at index i labels the fragment at index i.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private List<String> tabTitleList = new ArrayList<String>();
    /**
     * Null until getMember succeeds; the click handlers check it and do nothing before then.
     */
    private Member member;

    /**
     * Starts false and is set by checkAttentionStatus; it decides whether a click cancels or adds
     * the follow.
     */
    private boolean isAttention;
    private MemberActionImpl memberAction;
    private FansActionImpl fansAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an id no member can be fetched, so the screen shows a toast and closes. The two
        // actions are created, and the views and data set up, only when an id is present.
        if (TextUtils.isEmpty(memberId)) {
            makeToast("用户id为空，无法查找");
            finish();
        } else {
            memberAction = new MemberActionImpl(this);
            fansAction = new FansActionImpl(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // When the screen is closing because the id was empty, the actions were never created, so
        // setup stops here rather than call them.
        if (isFinishing()) {
            return;
        }
        initAttentionTv();
        initChatTv();
        initFragment();
        // initFragment must run before initTabs, because it creates the adapter that initTabs
        // builds the tabs from.
        initTabs();
    }

    private void initTabs() {
        tabs.setupWithViewPager(viewPager);
        tabs.setTabsFromPagerAdapter(adapter);
    }

    private void initFragment() {
        infoFragment = new MemberInfoFragment_();
        feedFragment = new MemberFeedFragment_();
        fragmentList.add(infoFragment);
        fragmentList.add(feedFragment);

        // Titles go in the same order as fragmentList, so the first tab shows the info fragment
        // and the second the feed fragment.
        tabTitleList.add("个人资料");
        tabTitleList.add("帖子");

        adapter = new TabPageAdapter(getSupportFragmentManager(), fragmentList, tabTitleList);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        if (isFinishing()) {
            return;
        }
        memberAction.getMember(memberId, new SimpleCallBackListener<MemberJsonHandler>() {
            @Override
            public void onSuccess(MemberJsonHandler handler) {
                // member is assigned before fillMemberData, which reads it for the header and the
                // events.
                member = handler.getParsedItem();
                fillMemberData();
            }
        });
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    private void fillMemberData() {
        initHeader();
        // The fragments were created without the member, so they receive it here; these tag
        // strings must match the fragments' subscribers.
        EventBus.getDefault().post(member, "UPDATE_MEMBER_INFO_FRAGMENT");
        EventBus.getDefault().post(member, "UPDATE_MEMBER_FEED_FRAGMENT");
    }

    private void initHeader() {
        titleTv.setText(member.getRealName());
        ImageLoaderHelper.loadAvatar(member.getAvatar(), avatarImg);
        attentionNumTv.setText(String.valueOf(member.getAttentionCount()));
        fansNumTv.setText(String.valueOf(member.getFansCount()));
    }

    private void initChatTv() {
        // On the user's own profile there is nobody to chat with, so the button is hidden.
        if (memberId.equals(config.userId().get())) {
            chatTv.setVisibility(View.GONE);
        } else {
            chatTv.setVisibility(View.VISIBLE);
            chatTv.setOnClickListener(new AfterLoginListener() {
                @Override
                protected void doAfterLogin(View v) {
                    ConversationBoardActivity_.intent(MemberInfoActivity.this).opponentId(memberId).start();
                }
            });
        }
    }

    private void initAttentionTv() {
        // A logged-in user gets a follow label and a working listener at once, before the server
        // reports the real status.
        if (config.isLogin().get()) {
            attentionTv.setText("关注");
            attentionTv.setOnClickListener(attentionBtnListener);
        }

        // Success means the user already follows this member. Failure code 100 means not
        // following. Other codes go to the default failure handling and leave isAttention as it
        // was. Every path attaches the listener.
        fansAction.checkAttentionStatus(memberId, new LoginCallBackListener<FansJsonResponseHandler>() {
            @Override
            public void onSuccess(FansJsonResponseHandler handler) {
                attentionTv.setText("取消关注");
                isAttention = true;
                attentionTv.setOnClickListener(attentionBtnListener);
            }

            @Override
            public void onFailure(Context context, int errorCode, String msg) {
                if (errorCode == 100) {
                    attentionTv.setText("关注");
                    isAttention = false;
                } else {
                    super.onFailure(context, errorCode, msg);
                }
                attentionTv.setOnClickListener(attentionBtnListener);
            }
        });
    }

    private View.OnClickListener attentionBtnListener = new AfterLoginListener() {

        @Override
        protected void doAfterLogin(View v) {
            // Nothing happens before the member has loaded (member is filled in by initData's
            // getMember callback).
            if (member == null) {
                return;
            }
            // Clicks are blocked until the server answers, so a second tap cannot fire a second
            // toggle. onSuccess and onFailure re-enable it.
            attentionTv.setClickable(false);
            // The count is read from the text initHeader wrote in the same callback that set
            // member, so after the null check it holds a number. It is captured before the
            // request: with 12 fans, a follow shows 13 and a cancel shows 11.
            final int fansNum = Integer.valueOf(fansNumTv.getText().toString());
            if (isAttention) {
                fansAction.cancelAttention(member.getId(), new LoginCallBackListener<FansJsonResponseHandler>() {
                    @Override
                    public void onSuccess(FansJsonResponseHandler handler) {
                        isAttention = false;
                        makeToast(R.string.cancel_attention_succeed_toast);
                        attentionTv.setText("关注");
                        attentionTv.setClickable(true);
                        fansNumTv.setText(String.valueOf(fansNum - 1));
                        // The posted Member is empty; subscribers to this tag get no data from it,
                        // only the event.
                        EventBus.getDefault().post(new Member(), "update_attention_list");
                    }

                    @Override
                    public void onFailure(Context context, int errorCode, String msg) {
                        super.onFailure(context, errorCode, msg);
                        attentionTv.setClickable(true);
                    }
                });
            } else {
                fansAction.addAttention(member.getId(), new LoginCallBackListener<FansJsonResponseHandler>() {
                    @Override
                    public void onSuccess(FansJsonResponseHandler handler) {
                        isAttention = true;
                        makeToast(R.string.attention_succeed_toast);
                        attentionTv.setText("取消关注");
                        attentionTv.setClickable(true);
                        fansNumTv.setText(String.valueOf(fansNum + 1));
                        EventBus.getDefault().post(new Member(), "update_attention_list");
                    }

                    @Override
                    public void onFailure(Context context, int errorCode, String msg) {
                        super.onFailure(context, errorCode, msg);
                        attentionTv.setClickable(true);
                    }
                });
            }
        }
    };

    @Click(R.id.attention_layout)
    protected void openAttentionListActivity() {
        // The user's own attention list always opens. Another member's list opens only when
        // attentionPermission is 0; otherwise the refused screen is shown. Nothing happens before
        // the member has loaded.
        if (member == null) {
            return;
        }
        if (member.getId().equals(config.userId().get())) {
            AttentionListActivity_.intent(this).memberId(member.getId()).start();
        } else {
            if (member.getAttentionPermission() == 0) {
                AttentionListActivity_.intent(this).memberId(member.getId()).start();
            } else {
                AttentionListRefusedActivity_.intent(this).start();
            }
        }
    }

    @Click(R.id.fans_layout)
    protected void openFansListActivity() {
        // Unlike the attention list, the fans list has no permission check and uses the extra id,
        // so it opens even before the member has loaded.
        FansListActivity_.intent(this).memberId(memberId).start();
    }
}
