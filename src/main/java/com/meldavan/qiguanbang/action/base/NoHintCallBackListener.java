package com.meldavan.qiguanbang.action.base;

/**
 * Ignores start and failure events, so errors pass without any message and only onSuccess has to
 * be written.
 */
public abstract class NoHintCallBackListener<T> implements BaseCallBackListener<T> {
    @Override
    public void onStart() {

    }

    @Override
    public abstract void onSuccess(T result);

    @Override
    public void onFailure(int errorCode, String message) {

    }
}
