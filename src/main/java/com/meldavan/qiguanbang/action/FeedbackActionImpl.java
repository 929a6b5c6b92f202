/*
 * Sends a feedback entry, made of a type code plus free text, to FeedBackServiceImpl on a
 * background thread and reports the outcome to a SimpleCallBackListener. It uses postExecute
 * rather than postExecuteWithQtoken, so a 101 response arrives as an ordinary onFailure instead of
 * a login timeout.
 */
package com.meldavan.qiguanbang.action;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.feedback.FeedBackServiceImpl;

public class FeedbackActionImpl extends BaseAction {

    private FeedBackServiceImpl feedBackService;

    public FeedbackActionImpl(Context context) {
        super(context);
        this.feedBackService = new FeedBackServiceImpl(context);
    }

    /**
     * content is not checked here, so empty text is still submitted.
     */
    public void submitFeedback(final int type, final String content,
                               final SimpleCallBackListener<SimpleJsonResponseHandler> listener){

        new AsyncTask<Void, Void, SimpleJsonResponseHandler>(){

            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... voids) {
                return feedBackService.submitFeedback(type, content);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler simpleJsonResponseHandler) {
                super.onPostExecute(simpleJsonResponseHandler);
                postExecute(listener, simpleJsonResponseHandler);
            }
        }.execute();
    }
}
