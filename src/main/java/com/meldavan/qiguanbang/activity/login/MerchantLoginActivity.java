/*
 * Logs a member in by phone and password. On success it stores the member data, posts EventBus
 * refresh events for the user centre, the followed-topic list and the news favourite image, then
 * reloads the member's subscribed and other channels into the local channel table. The register
 * and reset-password screens are started for result from here. When either comes back with a
 * success code, the same channel reload runs and this screen closes too. Each success path returns
 * RESULT_OK with this activity's start intent; the requestCode extra only chooses a hint toast on
 * open.
 */
package com.meldavan.qiguanbang.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selvovex.android.widget.edittext.CleanableEditText;
import com.meldavan.qiguanbang.MerchantApplication;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.login.LoginAction;
import com.meldavan.qiguanbang.action.login.LoginActionImpl;
import com.meldavan.qiguanbang.action.news.ChannelActionImpl;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.dataBase.ChannelFavoriteDao;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.entity.Topic;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.entity.news.News;
import com.meldavan.qiguanbang.service.ServiceFactory;
import com.meldavan.qiguanbang.service.login.SaveMemberInfoServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;
import com.meldavan.qiguanbang.service.news.channel.ChannelJsonResponseHandler;
import com.meldavan.qiguanbang.util.LogHelper;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

@EActivity(R.layout.activity_login)
public class MerchantLoginActivity extends MerchantActivity {

    @ViewById(R.id.phone_et)
    protected CleanableEditText phoneEt;
    @ViewById(R.id.password_et)
    protected CleanableEditText passwordEt;
    @ViewById(R.id.password_btn)
    protected ToggleButton passwordBtn;
    @ViewById(R.id.login_btn)
    protected Button loginBtn;
    @ViewById(R.id.reset_password_tv)
    protected TextView resetTv;

    protected LoginAction loginAction;
    private ChannelActionImpl channelAction;
    private ChannelFavoriteDao channelFavoriteDao;

    private String phone;
    private String password;

    /**
     * 启动时传入的请求码，101显示登录超时提示，102显示请先登录提示
     */
    int requestCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNeedWeakUpAddGold(false);
        // Any other value, including the default 0 when the extra is absent, shows no toast.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        if (requestCode == 101) {
            makeToast(R.string.login_time_out_hint);
        }
        if (requestCode == 102) {
            makeToast(R.string.login_first_hint);
        }
        // Built here so they exist before any click handler or onActivityResult uses them.
        loginAction = new LoginActionImpl(this);
        channelAction = new ChannelActionImpl(this);
        channelFavoriteDao = new ChannelFavoriteDao(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Changing the input type moves the cursor, so the selection start is saved first and
        // restored afterwards; checked shows the password as plain text.
        passwordBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int textSelection = passwordEt.getSelectionStart();
                if (isChecked) {
                    passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordEt.setSelection(textSelection);
            }
        });
    }

    @Click(R.id.reset_password_tv)
    protected void resetPassword() {
        // onActivityResult never checks request code 1; only the result code decides what happens.
        ResetPasswordActivity_.intent(this).startForResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the result RegisterActivity sets on success, and ResetPasswordActivity returns
        // RESULT_OK. Either one logs the member in, so the channel lists are set up as after a
        // login here, and also ends login, passing back this activity's own start intent.
        if (resultCode == 21 ||
                resultCode == 23 ||
                resultCode == Activity.RESULT_OK) {
            initChannel();
            Intent intent = getIntent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Click(R.id.login_btn)
    protected void onLoginBtn() {
        // Copies the field text into phone and password, which login then reads.
        updateData();
        // No onFailure override here, so what a failed login shows is left to
        // SimpleCallBackListener.
        loginAction.login(phone, password, new SimpleCallBackListener<MemberJsonHandler>() {
            @Override
            public void onSuccess(MemberJsonHandler handler) {
                SaveMemberInfoServiceImpl saveService = ServiceFactory.getSaveMemberInfoServiceImpl();
                // The member is stored before the refresh events and initChannel, whose callbacks
                // read config.userId() when their replies arrive.
                saveService.saveMemberData(handler.getParsedItem());
                //更新用户信息
                EventBus.getDefault().post(new Member(), "UPDATE_USER_CENTER_FRAGMENT");
                //更新关注话题列表
                EventBus.getDefault().post(new Topic(), "UPDATE_ATTENTION_TOPIC_FRAGMENT");
                //更新收藏状态
                EventBus.getDefault().post(new News(), "UPDATE_NEWS_DETAIL_ACTIVITY_FAVORITE_IMG");
                //登陆结束后关注、推荐频道进行数据库更新
                initChannel();

                MerchantApplication.destoryActivity();
                makeToast(R.string.login_activity_login_succeed_hint);


                // Returns the intent that started this screen rather than a new one, so the
                // caller's extras come back unchanged.
                Intent intent = getIntent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Click(R.id.cancel_btn)
    protected void onCancelBtnClick() {
        finish();
    }

    @Click(R.id.register_btn)
    protected void openRegisterActivity() {
        // As with reset password, request code 1 is not checked; a result code of 21 marks
        // success.
        RegisterActivity_.intent(this).startForResult(1);
    }

    /**
     * 更新控件数据到变量
     */
    private void updateData() {
        // Text is taken as typed, with no trimming or empty check before it is sent.
        phone = phoneEt.getText().toString();
        password = passwordEt.getText().toString();
    }

    /**
     * @desc 初始化用户频道数据
     */
    private void initChannel() {

        // Prepares the favourite-channel table, then runs two independent queries whose replies
        // can arrive in either order; each reply writes its own list for the current user id.
        channelAction.initTbChannelFavorite(this);
        //获取用户关注频道列表
        channelAction.queryUserSubscribeChannel(new SimpleCallBackListener<ChannelJsonResponseHandler>() {
            @Override
            public void onSuccess(ChannelJsonResponseHandler channelJsonResponseHandler) {
                List<Channel> channelList = channelJsonResponseHandler.getParsedItems();
                //更新关注频道列表
                channelFavoriteDao.updateSubscribeList(config.userId().get(), channelList);
                //通知首页更新频道列表
                EventBus.getDefault().post(new Channel(), "UPDATE_NEWS_HOME_FRAGMENT");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

                // A failure only logs, so the subscribed list in the table is not updated.
                LogHelper.d("获取用户关注频道数据失败");
            }
        });


        //获取用户推荐频道列表
        channelAction.queryUserOtherChannel(new SimpleCallBackListener<ChannelJsonResponseHandler>() {
            @Override
            public void onSuccess(ChannelJsonResponseHandler channelJsonResponseHandler) {
                // Unlike the subscribed list, this reply posts no home refresh event after
                // writing.
                List<Channel> channelList = channelJsonResponseHandler.getParsedItems();
                //更新推荐频道列表
                channelFavoriteDao.updateOtherList(config.userId().get(), channelList);

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogHelper.d("获取用户推荐频道数据失败");
            }
        });

    }


}
