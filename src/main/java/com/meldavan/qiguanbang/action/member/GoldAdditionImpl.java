/*
 * Asks the server to add points after login, using flags stored in Config_ to decide whether a
 * request is needed at all. addRegisterOrLoginGold first returns early for a few screens and when
 * Config_ says no one is logged in. It then compares today's day of year with the stored
 * lastLoginDay and isRegisterGoldAdded values. The listener callbacks update those values later on
 * the main thread.
 */
package com.meldavan.qiguanbang.action.member;

import android.content.Context;

import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.activity.GuideActivity;
import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity;
import com.meldavan.qiguanbang.activity.login.RegisterActivity;
import com.meldavan.qiguanbang.activity.login.ResetPasswordActivity;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.service.member.gold.GoldAdditionJsonResponseHandler;
import com.meldavan.qiguanbang.wdigets.toast.GoldAdditionToast;

import java.util.Calendar;

/**
 * 积分加积分 Action 实现类
 */
public class GoldAdditionImpl {

    /**
     * 注册登录加积分
     *
     * @param context 上下文对象
     */
    public static void addRegisterOrLoginGold(final Context context) {
        // The instanceof checks on the passed context mean these screens never start a request,
        // even when a user is logged in.
        if (context instanceof RegisterActivity
                || context instanceof MerchantLoginActivity
                || context instanceof ResetPasswordActivity
                || context instanceof GuideActivity) {
            // 1,特殊界面这些情况隔绝
            return;
        }

        final Config_ config = new Config_(context);
        if (!config.isLogin().get()) {
            // 2,没有登录的情况隔绝
            return;
        }

        // 3,初始化参数
        final int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // 4,判断本机是否添加注册积分
        if (!config.isRegisterGoldAdded().get()) {
            // 5,调用 action
            GoldActionImpl goldAction = new GoldActionImpl(context);
            // First path, taken while the register points are not yet recorded on this device. On
            // success it stores both today and isRegisterGoldAdded, so later calls skip this path.
            // The method returns after starting the request, whatever its outcome.
            goldAction.addGold(2,
                    new LoginCallBackListener<GoldAdditionJsonResponseHandler>() {
                        @Override
                        public void onSuccess(GoldAdditionJsonResponseHandler result) {
                            GoldAdditionToast.makeGoldAdditionToast(context, result.getMessage(), 1).show();
                            // 6,更新本机数据
                            config.edit().lastLoginDay().put(day).isRegisterGoldAdded().put(true).apply();
                        }

                        @Override
                        public void onFailure(Context failureContext, int errorCode, String errorMsg) {
                            // Error code 100 stores today's day but leaves isRegisterGoldAdded
                            // false, so the next call still takes this first path.
                            if (errorCode == 100) {
                                // 7,更新 lastLoginDay
                                config.edit().lastLoginDay().put(day).apply();
                            }
                        }
                    });
            return;
        }

        // Example: stored day 44 and today 45 send a request, and a success stores 45. A second
        // call on day 45 then finds equal values and does nothing.
        if (config.lastLoginDay().get() != day) {
            // 8,如果当天日期发生改变，则添加积分
            GoldActionImpl goldAction = new GoldActionImpl(context);
            goldAction.addGold(2,
                    new LoginCallBackListener<GoldAdditionJsonResponseHandler>() {
                        @Override
                        public void onSuccess(GoldAdditionJsonResponseHandler result) {
                            // Same toast as the register path, but with 0 as the third argument
                            // instead of 1.
                            GoldAdditionToast.makeGoldAdditionToast(context, result.getMessage(), 0).show();
                            // 6,更新本机数据
                            config.edit().lastLoginDay().put(day).apply();
                        }

                        @Override
                        public void onFailure(Context failureContext, int errorCode, String errorMsg) {
                            // Here error code 100 also stores today, so later calls on the same
                            // day skip the request. Any other error keeps the old day, so the next
                            // call sends the request again.
                            if (errorCode == 100) {
                                // 7,更新 lastLoginDay
                                config.edit().lastLoginDay().put(day).apply();
                            }
                        }
                    });
        }
    }
}
