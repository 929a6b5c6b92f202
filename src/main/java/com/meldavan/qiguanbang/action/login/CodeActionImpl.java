/*
 * Asks the code service, in the background, for a code tied to a phone number, then hands the
 * result to the listener through BaseAction's postExecute, which picks the callback. No input is
 * checked here; phone and flag reach the service as given.
 */
package com.meldavan.qiguanbang.action.login;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.login.CodeServiceImpl;

public class CodeActionImpl extends BaseAction {

    private CodeServiceImpl codeService;

    public CodeActionImpl(Context context) {
        super(context);
        codeService = new CodeServiceImpl(context);
    }

    public void getCode(final String phone, final int flag, final SimpleCallBackListener<SimpleJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... params) {
                // flag is passed through unchanged, and CodeServiceImpl decides what it means.
                return codeService.getCode(phone, flag);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler simpleJsonResponseHandler) {
                super.onPostExecute(simpleJsonResponseHandler);
                postExecute(listener, simpleJsonResponseHandler);
            }
        }.execute();
    }
}
