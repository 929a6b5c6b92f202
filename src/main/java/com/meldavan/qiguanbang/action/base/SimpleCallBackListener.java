package com.meldavan.qiguanbang.action.base;

import com.meldavan.qiguanbang.util.ToastHelper;

/**
 * Default listener whose failures show the server message through ToastHelper, except for code
 * 101. onStart does nothing and onSuccess is left to subclasses.
 */
public abstract class SimpleCallBackListener<T> implements BaseCallBackListener<T> {

    @Override
    public void onStart() {

    }

    @Override
    public abstract void onSuccess(T result);

    @Override
    public void onFailure(int errorCode, String message) {
        // 101: the login token has expired
        if (errorCode != 101) {
            ToastHelper.show(message);
        }
    }
}
