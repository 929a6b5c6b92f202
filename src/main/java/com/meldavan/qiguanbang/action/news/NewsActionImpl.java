/*
 * Reports a news read to NewsServiceImpl in an AsyncTask off the main thread, and hands the
 * handler to a SimpleCallBackListener through BaseAction's postExecute on the main thread.
 */
package com.meldavan.qiguanbang.action.news;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.news.NewsServiceImpl;

public class NewsActionImpl extends BaseAction {

    private NewsServiceImpl newsService;

    public NewsActionImpl(Context context) {
        super(context);
        newsService = new NewsServiceImpl(context);
    }

    /**
     * The id is sent unchecked, and the result goes through postExecute rather than
     * postExecuteWithQtoken, matching the SimpleCallBackListener type.
     */
    public void addReadCount(final String id, final SimpleCallBackListener<SimpleJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... params) {
                return newsService.addReadCount(id);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecute(listener, handler);
            }
        }.execute();
    }
}
