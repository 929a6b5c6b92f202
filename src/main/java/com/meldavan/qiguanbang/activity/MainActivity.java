/*
 * Hosts three tabs (news, community and user centre) as fragments in one container and switches
 * between them with radio buttons. onCreate opens login when the guide request code is present,
 * routes any push URI found in the launch extras, applies the push on/off setting and then sets
 * the layout. initView builds the fragments, and initData adds the news fragment and starts the
 * update check. onResume refreshes the unread badge for logged-in users, which also stores the
 * count in config and signals it on the event bus. Leaving the app takes two back presses within
 * three seconds.
 */
package com.meldavan.qiguanbang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvovex.android.widget.swipebackhelper.SwipeBackHelper;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.member.ChatActionImpl;
import com.meldavan.qiguanbang.action.update.AutoUpdateActionImpl;
import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.common.MerchantFragmentActivity;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.fragment.community.CommunityMainFragment_;
import com.meldavan.qiguanbang.fragment.member.UserCenterFragment_;
import com.meldavan.qiguanbang.fragment.news.NewsHomeFragment_;
import com.meldavan.qiguanbang.util.AppManager;
import com.meldavan.qiguanbang.util.LogHelper;
import com.meldavan.qiguanbang.util.UriHelper;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

@EActivity
public class MainActivity extends MerchantFragmentActivity {
    /**
     * The value of the requestCode extra that makes onCreate open the login screen on top of this
     * one.
     */
    public static final int REQUEST_CODE_GUIDE = 1;

    @Extra
    protected int requestCode;

    @ViewById(R.id.unread_msg_count_tv)
    protected TextView unreadMsgCountTv;

    @ViewById(R.id.tab_rg)
    protected RadioGroup tabRg;
    private NewsHomeFragment_ newsHomeFragment;
    private CommunityMainFragment_ communityMainFragment;
    private AutoUpdateActionImpl autoUpdateAction;
    private ChatActionImpl chatAction;
    private UserCenterFragment_ userCenterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (requestCode == REQUEST_CODE_GUIDE) {
            LogHelper.d("REQUEST_CODE_GUIDE:" + requestCode);
            setInterceptFastClick(false);
            // Login is started before the layout is set, so this activity is still created
            // underneath it.
            MerchantLoginActivity_.intent(this).start();
        }

        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        parserPushContent();
        initPush();
        chatAction = new ChatActionImpl(this);
        // The @EActivity declares no layout, so the content view is set here; the @ViewById
        // fields, such as the badge and the tab group, are bound only from this point on.
        setContentView(R.layout.activity_main);
        setQuitPrompt(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A user who is not logged in gets fast-click interception turned on and no unread query,
        // so the badge keeps its last state.
        if (!config.isLogin().get()) {
            setInterceptFastClick(true);
        } else {
            chatAction.getUnreadConversationNum(new LoginCallBackListener<SimpleJsonResponseHandler>() {
                @Override
                public void onSuccess(SimpleJsonResponseHandler handler) {
                    updateUnreadMsgCount(handler.getCount());
                }
            });
        }
    }

    @Override
    protected void initView() {
        super.initView();
        newsHomeFragment = new NewsHomeFragment_();
        communityMainFragment = new CommunityMainFragment_();
        // Each fragment is created once and reused. initData needs newsHomeFragment to exist
        // already, and each tab click shows the same instance again.
        userCenterFragment = new UserCenterFragment_();
    }

    @Override
    protected void initData() {
        super.initData();
        addFragment(newsHomeFragment);
        initAutoUpdate();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }


    @Click(R.id.rb_news)
    protected void showRecommendationFragment() {
        showFragment(newsHomeFragment);
    }


    @Click(R.id.rb_circle)
    protected void onFindBtnClick() {
        showFragment(communityMainFragment);
    }

    @Click(R.id.rb_user)
    protected void onUserBtnClick() {
        showFragment(userCenterFragment);
    }

    private void updateUnreadMsgCount(int count) {
        // The count is saved to config before the badge changes. A count of 0 hides the badge with
        // INVISIBLE, which keeps its layout space, and a count of 5 shows "5".
        config.edit().unreadMsgCount().put(count).apply();
        if (count == 0) {
            unreadMsgCountTv.setVisibility(View.INVISIBLE);
        } else {
            unreadMsgCountTv.setVisibility(View.VISIBLE);
            unreadMsgCountTv.setText(String.valueOf(count));
        }
        // The blank Member carries no count; it only signals under the tag
        // "update_unread_msg_count", and the count itself lives in config.
        EventBus.getDefault().post(new Member(), "update_unread_msg_count");
    }

    private void initPush() {
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        // The stored push setting decides, each time this screen is created, whether the push
        // agent is enabled with a registration callback or disabled outright.
        if (config.isPushEnable().get()) {
            mPushAgent.enable(new IUmengRegisterCallback() {
                @Override
                public void onRegistered(final String registrationId) {
                    // The registration token is only logged, through a Handler bound to the looper
                    // of the callback's thread.
                    Handler mainHandler = new Handler();
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            LogHelper.d("device_token:" + registrationId);
                        }
                    });
                }
            });
        } else {
            mPushAgent.disable();
        }
    }

    private void parserPushContent() {
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            // The push target is the string extra under the key "u". A missing bundle or an empty
            // value means a normal launch with nothing to route.
            String uri = bun.getString("u");
            if (!TextUtils.isEmpty(uri)) {
                UriHelper.parsePushUri(this, uri);
            }
        }
    }

    private void initAutoUpdate() {
        autoUpdateAction = new AutoUpdateActionImpl(this);
        autoUpdateAction.autoUpdate();
    }

    /**
     * 两次返回间隔不超过3秒时退出应用，否则提示再按一次退出
     */
    @Override
    public void onBackPressed() {
        // A timestamp of 0 means no prompt is pending. A press at 10000 ms shows the toast and
        // records 10000. A second press at 12500 ms (a gap of 2500, which is within 3000) exits
        // and resets the time to 0. A press at 14000 ms instead shows the toast again and restarts
        // the window.
        if (lastShowQuitPromptTime != 0 && System.currentTimeMillis() - lastShowQuitPromptTime <= 3000) {
            lastShowQuitPromptTime = 0;
            AppManager.getAppManager().exitApp(this);
        } else {
            makeToast(getQuitPrompt());
            lastShowQuitPromptTime = System.currentTimeMillis();
        }
    }
}
