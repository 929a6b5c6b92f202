package com.meldavan.qiguanbang.action.base;

/**
 * Result callbacks for actions that report through postExecute; a failure carries the server code
 * and message.
 */
public interface BaseCallBackListener<T> {

    /**
     * 任务开始
     */
    public void onStart();

    /**
     * 执行成功
     */
    public void onSuccess(T result);

    /**
     * 执行异常
     *
     * @param errorCode errorNo
     * @param message   错误消息
     */
    public void onFailure(int errorCode, String message);
}
