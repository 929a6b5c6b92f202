/*
 * Fetches community message data, meaning an unread count and paged message lists, from
 * CommunityMsgServiceImpl in AsyncTasks. Results return on the UI thread through
 * postExecuteWithQtoken, so a reply with code or status 101 reaches onLoginTimeOut. Only the
 * unread count is gated on the stored login flag.
 */
package com.meldavan.qiguanbang.action.community;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.community.CommunityMsgJsonHandler;
import com.meldavan.qiguanbang.service.community.CommunityMsgServiceImpl;

public class CommunityMsgActionImpl extends BaseAction{

    private CommunityMsgServiceImpl msgService;

    public CommunityMsgActionImpl(Context context) {
        super(context);
        msgService = new CommunityMsgServiceImpl(context);
    }

    public void getUnreadCount(final LoginCallBackListener<SimpleJsonResponseHandler> listener) {

        // When the stored login flag is false, no request is made and the listener is not called,
        // so callers cannot count on a callback to reset a badge or a spinner.
        if(config.isLogin().get()){
            new AsyncTask<Void, Void, SimpleJsonResponseHandler>(){

                @Override
                protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                    return msgService.getUnreadCount();
                }

                @Override
                protected void onPostExecute(SimpleJsonResponseHandler handler) {
                    super.onPostExecute(handler);
                    postExecuteWithQtoken(listener, handler);
                }
            }.execute();
        }
    }

    /**
     * This method does not check the login flag. The request goes out regardless, and any 101 code
     * or status in the reply is routed to onLoginTimeOut.
     */
    public void queryMsg(final int page, final LoginCallBackListener<CommunityMsgJsonHandler> listener) {

        new AsyncTask<Void, Void, CommunityMsgJsonHandler>(){

            @Override
            protected CommunityMsgJsonHandler doInBackground(Void... voids) {
                return msgService.queryMsg(page);
            }

            @Override
            protected void onPostExecute(CommunityMsgJsonHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }
}
