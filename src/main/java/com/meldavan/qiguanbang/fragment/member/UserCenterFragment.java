/*
 * Shows the member's profile, counts and unread-message badge, reading all values from the shared
 * config preferences and refreshing the counts from the server while logged in. onCreate builds
 * the two action helpers and registers with EventBus, and onDestroy must undo that registration.
 * onResume writes the address and badge and then starts three requests, whose success handlers
 * update both the views and config. The @Subscriber methods let other screens trigger refreshes by
 * tag; each one rereads config and ignores the Member passed in. Most rows open their screens
 * through the doAfterLogin hook of an AfterLoginListener.
 */
package com.meldavan.qiguanbang.fragment.member;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.member.FansActionImpl;
import com.meldavan.qiguanbang.action.member.GoldActionImpl;
import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.activity.member.FavoriteActivity_;
import com.meldavan.qiguanbang.activity.member.MyAttentionIndustryActivity_;
import com.meldavan.qiguanbang.activity.member.MyInfoActivity_;
import com.meldavan.qiguanbang.activity.member.account.fans.AttentionListActivity_;
import com.meldavan.qiguanbang.activity.member.account.fans.FansListActivity_;
import com.meldavan.qiguanbang.activity.member.chat.MyConversationListActivity_;
import com.meldavan.qiguanbang.activity.member.gold.MyGoldActivity_;
import com.meldavan.qiguanbang.activity.member.msg.NewsCommentMsgListActivity_;
import com.meldavan.qiguanbang.activity.more.SettingActivity_;
import com.meldavan.qiguanbang.activity.more.ShareAppActivity_;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.common.MerchantFragment;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.gold.GoldInfo;
import com.meldavan.qiguanbang.listener.AfterLoginListener;
import com.meldavan.qiguanbang.service.member.FansJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.gold.GoldInfoJsonResponseHandler;
import com.meldavan.qiguanbang.util.ImageLoaderHelper;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.fragment_user_center)
public class UserCenterFragment extends MerchantFragment {
    @ViewById(R.id.login_tv)
    protected TextView loginTv;
    @ViewById(R.id.avatar_img)
    protected ImageView avatarImg;
    @ViewById(R.id.name_tv)
    protected TextView nameTv;
    @ViewById(R.id.address_tv)
    protected TextView addressTv;
    @ViewById(R.id.attention_ll)
    protected LinearLayout attentionLl;
    @ViewById(R.id.attention_num_tv)
    protected TextView attentionNumTv;
    @ViewById(R.id.fans_ll)
    protected LinearLayout fansLl;
    @ViewById(R.id.fans_num_tv)
    protected TextView fansNumTv;
    @ViewById(R.id.gold_ll)
    protected LinearLayout goldLl;
    @ViewById(R.id.gold_num_tv)
    protected TextView goldNumTv;
    @ViewById(R.id.conversation_rl)
    protected RelativeLayout conversationRl;
    @ViewById(R.id.unread_msg_count_tv)
    protected TextView unreadMsgCountTv;
    @ViewById(R.id.favorite_rl)
    protected RelativeLayout favoriteRl;
    @ViewById(R.id.industry_rl)
    protected RelativeLayout industryRl;
    @ViewById(R.id.comment_rl)
    protected RelativeLayout commentRl;

    /**
     * Both helpers are created in onCreate with the host activity and are used only by
     * setAttentionAndFansNum.
     */
    private FansActionImpl fansAction;
    private GoldActionImpl goldAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fansAction = new FansActionImpl(getActivity());
        goldAction = new GoldActionImpl(getActivity());
        // The bus holds this fragment from here until the unregister in onDestroy, so subscriber
        // calls can arrive at any time in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.isEmpty is true for both null and "", so a missing address shows the default
        // string instead of a blank.
        if (TextUtils.isEmpty(config.address().get())) {
            addressTv.setText(getString(R.string.user_center_fragment_address_default_value));
        } else {
            addressTv.setText(config.address().get());
        }
        // A throwaway Member fills the subscriber's required parameter; the value is never read.
        updateUnreadMessageCount(new Member());
        // Runs on every resume, so counts changed on other screens show up when the user comes
        // back.
        setAttentionAndFansNum();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        // Passing null is fine because updateView never reads its argument.
        updateView(null);
    }

    /**
     * Bus posts must use this exact tag string. The logged-in branch shows the cached config
     * counts at once, and setAttentionAndFansNum overwrites them when fresher numbers arrive.
     */
    @Subscriber(tag = "UPDATE_USER_CENTER_FRAGMENT")
    private void updateView(Member dummy) {
        if (config.isLogin().get()) {
            this.nameTv.setVisibility(View.VISIBLE);
            this.addressTv.setVisibility(View.VISIBLE);
            this.loginTv.setVisibility(View.INVISIBLE);
            ImageLoaderHelper.loadAvatar(config.avatarImg().get(), this.avatarImg);
            this.nameTv.setText(config.memberRealName().get());
            this.addressTv.setText(config.address().get());
            this.attentionNumTv.setText(String.valueOf(config.attentionCount().get()));
            this.fansNumTv.setText(String.valueOf(config.fansCount().get()));
            this.goldNumTv.setText(String.valueOf(config.totalGold().get()));
        } else {
            // Logged out, the literal zeros are shown without touching the counts cached in
            // config.
            this.nameTv.setVisibility(View.INVISIBLE);
            this.addressTv.setVisibility(View.INVISIBLE);
            this.loginTv.setVisibility(View.VISIBLE);
            this.avatarImg.setImageResource(R.drawable.default_avatar);
            this.attentionNumTv.setText("0");
            this.fansNumTv.setText("0");
            this.goldNumTv.setText("0");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        this.attentionLl.setOnClickListener(this.listener);
        this.fansLl.setOnClickListener(this.listener);
        this.goldLl.setOnClickListener(this.listener);
        this.conversationRl.setOnClickListener(this.listener);
        this.favoriteRl.setOnClickListener(this.listener);
        this.industryRl.setOnClickListener(this.listener);
        // The shared listener's switch has no case for comment_rl, so this row gets its own
        // listener.
        this.commentRl.setOnClickListener(new AfterLoginListener() {
            @Override
            protected void doAfterLogin(View v) {
                NewsCommentMsgListActivity_.intent(UserCenterFragment.this).start();
            }
        });
    }

    /**
     * The field initializer runs when the fragment is constructed, so the listener exists before
     * initListener attaches it. One listener serves six rows and dispatches on view id; any other
     * id does nothing.
     */
    private View.OnClickListener listener = new AfterLoginListener() {
        @Override
        protected void doAfterLogin(View v) {
            switch (v.getId()) {
                case R.id.attention_ll:
                    // The member id is read from config at tap time, not when the fragment was
                    // created.
                    AttentionListActivity_.intent(UserCenterFragment.this).memberId(config.userId().get()).start();
                    break;
                case R.id.fans_ll:
                    FansListActivity_.intent(UserCenterFragment.this).memberId(config.userId().get()).start();
                    break;
                case R.id.industry_rl:
                    MyAttentionIndustryActivity_.intent(UserCenterFragment.this).start();
                    break;
                case R.id.gold_ll:
                    MyGoldActivity_.intent(UserCenterFragment.this).start();
                    break;
                case R.id.conversation_rl:
                    MyConversationListActivity_.intent(UserCenterFragment.this).start();
                    // apply updates the in-memory preferences immediately, so the following
                    // updateUnreadMessageCount reads 0 and hides the badge.
                    config.edit().unreadMsgCount().put(0).apply();
                    updateUnreadMessageCount(new Member());
                    break;
                case R.id.favorite_rl:
                    FavoriteActivity_.intent(UserCenterFragment.this).start();
                    break;
            }
        }
    };

    @Click(R.id.ll_my_info)
    protected void openMyInfoActivity() {
        // A logged-out user is sent to login with startForResult and request code 102 instead of
        // opening the profile.
        if (config.isLogin().get()) {
            MyInfoActivity_.intent(this).start();
        } else {
            MerchantLoginActivity_.intent(this).startForResult(102);
        }
    }

    @Click(R.id.rl_notification)
    protected void openNotificationActivity() {
        // Only shows a toast reading "系统通知"; no screen is opened.
        makeToast("系统通知");
    }

    @Click(R.id.rl_setting)
    protected void openSettingActivity() {
        SettingActivity_.intent(this).start();
    }

    @Click(R.id.rl_share_app)
    protected void openShareAppActivity() {
        ShareAppActivity_.intent(this).start();
    }

    /**
     * Starts three independent requests with no ordering between them, and only while logged in.
     * Failure and login-timeout callbacks are empty, so the cached values stay on screen.
     */
    private void setAttentionAndFansNum() {
        if (config.isLogin().get()) {
            this.fansAction.getAttentionCount(config.userId().get(), new LoginCallBackListener<FansJsonResponseHandler>() {
                @Override
                public void onSuccess(FansJsonResponseHandler jsonResponseHandler) {
                    attentionNumTv.setText(String.valueOf(jsonResponseHandler.getCount()));
                    // The count is cached so that updateView can show it immediately on the next
                    // visit.
                    config.edit().attentionCount().put(jsonResponseHandler.getCount()).apply();
                }

                @Override
                public void onFailure(Context context, int errorCode, String msg) {
                }

                @Override
                public void onLoginTimeOut(Context context) {
                }
            });

            this.fansAction.getFansCount(config.userId().get(), new LoginCallBackListener<FansJsonResponseHandler>() {
                @Override
                public void onSuccess(FansJsonResponseHandler fansJsonResponseHandler) {
                    fansNumTv.setText(String.valueOf(fansJsonResponseHandler.getCount()));
                    config.edit().fansCount().put(fansJsonResponseHandler.getCount()).apply();
                }

                @Override
                public void onFailure(Context context, int errorCode, String msg) {
                }

                @Override
                public void onLoginTimeOut(Context context) {
                }
            });

            goldAction.getMyGoldInfo(new LoginCallBackListener<GoldInfoJsonResponseHandler>() {
                @Override
                public void onSuccess(GoldInfoJsonResponseHandler goldInfoJsonResponseHandler) {
                    GoldInfo goldInfo = goldInfoJsonResponseHandler.getParsedItem();
                    goldNumTv.setText(String.valueOf(goldInfo.getTotalGold()));
                    // One chained editor writes all three gold fields with a single apply, but
                    // only the total is displayed here.
                    config.edit().continuousLoginDays().put(goldInfo.getContinuousLoginDays()).todayGold().put(goldInfo.getTodayGold()).totalGold().put(goldInfo.getTotalGold()).apply();
                }

                @Override
                public void onFailure(Context context, int errorCode, String msg) {
                }

                @Override
                public void onLoginTimeOut(Context context) {
                }
            });
        }
    }
    @Subscriber(tag = "update_avatar")
    protected void updateAvatar(Member dummy) {
        // Reloads the avatar from the URL in config, not from the posted object.
        ImageLoaderHelper.loadAvatar(config.avatarImg().get(), avatarImg);
    }

    @Subscriber(tag = "update_nickname")
    protected void updateNickname(Member dummy) {
        // Reads nickname, while updateView fills the same view from memberRealName.
        nameTv.setText(config.nickname().get());
    }

    @Subscriber(tag = "update_address")
    protected void updateAddress(Member dummy) {
        addressTv.setText(config.address().get());
    }

    @Subscriber(tag = "update_unread_msg_count")
    protected void updateUnreadMessageCount(Member dummy) {
        // Any non-zero count, for example 3, shows the badge with "3"; zero hides it.
        if (config.unreadMsgCount().get() != 0) {
            unreadMsgCountTv.setVisibility(View.VISIBLE);
            unreadMsgCountTv.setText(String.valueOf(config.unreadMsgCount().get()));
        } else {
            unreadMsgCountTv.setVisibility(View.INVISIBLE);
        }
    }

}
