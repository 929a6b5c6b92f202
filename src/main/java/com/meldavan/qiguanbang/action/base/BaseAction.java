/*
 * Shared base for the action classes. It keeps the Context, the Config_ from ServiceFactory and a
 * main-thread Handler for toasts, and it offers two dispatchers that turn a JsonResponseHandler
 * into listener calls. Subclasses make a service call in an AsyncTask and pass its result to
 * postExecute or to postExecuteWithQtoken, which also routes code or status 101 to onLoginTimeOut.
 */
package com.meldavan.qiguanbang.action.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.service.ServiceFactory;
import com.meldavan.qiguanbang.wdigets.CustomToast;

public class BaseAction {

    /**
     * Because it is static, every action shares one Handler on the main Looper, and posting
     * through it runs toast code on the UI thread from any thread.
     */
    protected static Handler mUIHandler = new Handler(Looper.getMainLooper());

    protected Context context;
    protected Config_ config;

    public BaseAction(Context context) {
        this.context = context;
        this.config = ServiceFactory.getConfig();
    }

    /**
     * The empty check runs inside the posted Runnable, so null or empty text shows nothing.
     */
    protected void makeToast(final String msg) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    CustomToast.makeAnimToast(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected void makeToast(final int resId) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // getString throws Resources.NotFoundException for an unknown id.
                String msgText = context.getString(resId);
                if (!TextUtils.isEmpty(msgText)) {
                    CustomToast.makeAnimToast(context, resId, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected void showNetUnavailableToast() {
        makeToast(R.string.net_unavailable_hint);
    }

    /**
     * If either argument is null, no callback fires, so a service that returns null leaves the
     * listener without a reply. onStart is not called here.
     */
    protected void postExecute(BaseCallBackListener callBackListener, JsonResponseHandler responseHandler) {
        if (responseHandler != null && callBackListener != null) {
            if (responseHandler.isSuccess()) {
                callBackListener.onSuccess(responseHandler);
            } else {
                callBackListener.onFailure(responseHandler.getCode(), responseHandler.getMessage());
            }
        }
    }

    protected void postExecuteWithQtoken(LoginCallBackListener callBackListener, JsonResponseHandler responseHandler) {
        if (responseHandler != null && callBackListener != null) {
            // Success is tested before the 101 check, so a successful response is never treated as
            // a login timeout.
            if (responseHandler.isSuccess()) {
                callBackListener.onSuccess(responseHandler);
            } else if (responseHandler.getCode() == 101
                    || responseHandler.getStatus() == 101) {
                // 101: the login token has expired
                callBackListener.onLoginTimeOut(context);
            } else {
                callBackListener.onFailure(context, responseHandler.getCode(), responseHandler.getMessage());
            }
        }
    }
}
