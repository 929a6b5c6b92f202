/*
 * Fetches the count of unread comment messages in a background AsyncTask. On the main thread it
 * hands the service's SimpleJsonResponseHandler to postExecuteWithQtoken. The MsgServiceImpl built
 * in the constructor is the only state, and every call reuses it.
 */
package com.meldavan.qiguanbang.action.member;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.msg.MsgServiceImpl;

/**
 * 消息 Action 实现类
 */
public class MsgActionImpl extends BaseAction {

    private MsgServiceImpl msgService;

    /**
     * 构造函数
     *
     * @param context
     */
    public MsgActionImpl(Context context) {
        super(context);
        msgService = new MsgServiceImpl(context);
    }

    /**
     * 获取 未读 评论(对于资讯或活动) 的条数
     */
    public void getUnreadNewsCommentMsgCount(final LoginCallBackListener<SimpleJsonResponseHandler> loginCallBackListener) {
        // Each call starts a new task, so repeated calls send repeated requests, and each result
        // reaches the listener passed with that call.
        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                return msgService.getUnreadNewsCommentMsgCount();
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler simpleJsonResponseHandler) {
                super.onPostExecute(simpleJsonResponseHandler);
                postExecuteWithQtoken(loginCallBackListener, simpleJsonResponseHandler);
            }
        }.execute();
    }

}
