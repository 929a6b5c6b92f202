/*
 * Runs attention and fan requests in the background and returns each result on the UI thread
 * through BaseAction's postExecuteWithQtoken. Each method makes one FansServiceImpl call in a new
 * AsyncTask, since a task instance runs only once. All five report with the same
 * FansJsonResponseHandler type, so one LoginCallBackListener type serves them all. Ids are passed
 * on unchecked.
 */
package com.meldavan.qiguanbang.action.member;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.service.member.FansJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.FansServiceImpl;

public class FansActionImpl extends BaseAction {

    private FansServiceImpl fansService;

    public FansActionImpl(Context context) {
        super(context);
        fansService = new FansServiceImpl(context);
    }

    /**
     * checkAttentionStatus, addAttention and cancelAttention take otherId, while the two count
     * methods take memberId; each id is passed through as given.
     */
    public void checkAttentionStatus(final String otherId, final LoginCallBackListener<FansJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, FansJsonResponseHandler>() {

            @Override
            protected FansJsonResponseHandler doInBackground(Void... params) {
                return fansService.checkAttentionStatus(otherId);
            }

            @Override
            protected void onPostExecute(FansJsonResponseHandler fansJsonResponseHandler) {
                super.onPostExecute(fansJsonResponseHandler);
                postExecuteWithQtoken(listener, fansJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * Calls are not deduplicated: starting addAttention twice for the same otherId sends two
     * requests and gives two callbacks.
     */
    public void addAttention(final String otherId, final LoginCallBackListener<FansJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, FansJsonResponseHandler>() {

            @Override
            protected FansJsonResponseHandler doInBackground(Void... params) {
                return fansService.addAttention(otherId);
            }

            @Override
            protected void onPostExecute(FansJsonResponseHandler fansJsonResponseHandler) {
                super.onPostExecute(fansJsonResponseHandler);
                postExecuteWithQtoken(listener, fansJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * cancelAttention mirrors addAttention, with the same id parameter and handler type, and
     * neither one updates any local state.
     */
    public void cancelAttention(final String otherId, final LoginCallBackListener<FansJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, FansJsonResponseHandler>() {

            @Override
            protected FansJsonResponseHandler doInBackground(Void... params) {
                return fansService.cancelAttention(otherId);
            }

            @Override
            protected void onPostExecute(FansJsonResponseHandler fansJsonResponseHandler) {
                super.onPostExecute(fansJsonResponseHandler);
                postExecuteWithQtoken(listener, fansJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * getFansCount and getAttentionCount both take memberId and both return
     * FansJsonResponseHandler. A listener used for both cannot tell from the type alone which
     * count it received.
     */
    public void getFansCount(final String memberId, final LoginCallBackListener<FansJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, FansJsonResponseHandler>() {

            @Override
            protected FansJsonResponseHandler doInBackground(Void... params) {
                return fansService.getFansCount(memberId);
            }

            @Override
            protected void onPostExecute(FansJsonResponseHandler fansJsonResponseHandler) {
                super.onPostExecute(fansJsonResponseHandler);
                postExecuteWithQtoken(listener, fansJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * Same shape as getFansCount, differing only in the service method called.
     */
    public void getAttentionCount(final String memberId, final LoginCallBackListener<FansJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, FansJsonResponseHandler>() {

            @Override
            protected FansJsonResponseHandler doInBackground(Void... params) {
                return fansService.getAttentionCount(memberId);
            }

            @Override
            protected void onPostExecute(FansJsonResponseHandler fansJsonResponseHandler) {
                super.onPostExecute(fansJsonResponseHandler);
                postExecuteWithQtoken(listener, fansJsonResponseHandler);
            }
        }.execute();
    }
}
