/*
 * Fetches the industry list off the main thread and reports it to a listener on the UI thread. The
 * constructor builds the filter service from the context and the config inherited from BaseAction.
 * fetchIndustry runs the service call in an AsyncTask, and onPostExecute then calls onSuccess or
 * onFailure depending on the handler's isSuccess.
 */
package com.meldavan.qiguanbang.action.industry;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.BaseCallBackListener;
import com.meldavan.qiguanbang.service.filter.IndustryFilterJsonResponseHandler;
import com.meldavan.qiguanbang.service.filter.IndustryFilterServiceImpl;

public class IndustryActionImpl extends BaseAction {

    private IndustryFilterServiceImpl industryService;

    public IndustryActionImpl(Context context) {
        super(context);

        industryService = new IndustryFilterServiceImpl(context, config);
    }

    public void fetchIndustry(final BaseCallBackListener<IndustryFilterJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, IndustryFilterJsonResponseHandler>() {
            @Override
            protected IndustryFilterJsonResponseHandler doInBackground(Void... params) {
                IndustryFilterJsonResponseHandler handler;
                try {
                    handler = industryService.getIndustries();
                } catch (Exception e) {
                    handler = new IndustryFilterJsonResponseHandler();
                }
                return handler;
            }

            @Override
            protected void onPostExecute(IndustryFilterJsonResponseHandler handler) {
                if (handler.isSuccess()) {
                    listener.onSuccess(handler);
                } else {
                    listener.onFailure(handler.getCode(), handler.getMessage());
                }
            }
        }.execute();
    }
}
