package com.meldavan.qiguanbang.listener;

import android.view.View;

import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.service.ServiceFactory;

/**
 * Click listener that runs doAfterLogin only when the config says the user is logged in. Otherwise
 * it starts the login screen for result with request code 102, and the click is not replayed.
 */
public abstract class AfterLoginListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!ServiceFactory.getConfig().isLogin().get()) {
            MerchantLoginActivity_.intent(v.getContext()).startForResult(102);
        } else {
            doAfterLogin(v);
        }
    }

    protected abstract void doAfterLogin(View v);
}
