/*
 * Base listener for requests that need a logged-in user. Subclasses supply onSuccess, a failure
 * toasts its message, and a timeout clears the login flag and opens the merchant login screen.
 */
package com.meldavan.qiguanbang.action.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.service.ServiceFactory;

public abstract class LoginCallBackListener<T> {

    public abstract void onSuccess(T t);

    public void onFailure(Context context, int errorCode, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onLoginTimeOut(Context context) {
        Toast.makeText(context, R.string.login_time_out_hint, Toast.LENGTH_SHORT).show();
        Config_ config = ServiceFactory.getConfig();
        // isLogin is written as false before the login screen starts, so later checks of
        // config.isLogin() see the user as logged out.
        config.edit().isLogin().put(false).apply();
        MerchantLoginActivity_.intent(context).startForResult(1);
    }
}
