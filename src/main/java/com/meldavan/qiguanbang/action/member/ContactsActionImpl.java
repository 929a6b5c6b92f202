/*
 * Fetches the contacts member list in the background and hands it to a LoginCallBackListener
 * through BaseAction's postExecuteWithQtoken.
 */
package com.meldavan.qiguanbang.action.member;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.service.member.ContactsJsonResponseHandler;
import com.meldavan.qiguanbang.service.member.ContactsServiceImpl;

public class ContactsActionImpl extends BaseAction {

    private ContactsServiceImpl contactsService;

    public ContactsActionImpl(Context context) {
        super(context);

        contactsService = new ContactsServiceImpl(context);
    }

    /**
     * Takes no parameters; ContactsServiceImpl alone decides which members are returned.
     */
    public void queryMembers(final LoginCallBackListener<ContactsJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, ContactsJsonResponseHandler>() {

            @Override
            protected ContactsJsonResponseHandler doInBackground(Void... params) {
                ContactsJsonResponseHandler handler;
                try {
                    handler = contactsService.queryMembers();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler = new ContactsJsonResponseHandler();
                }
                return handler;
            }

            @Override
            protected void onPostExecute(ContactsJsonResponseHandler contactsJsonResponseHandler) {
                super.onPostExecute(contactsJsonResponseHandler);
                postExecuteWithQtoken(listener, contactsJsonResponseHandler);
            }
        }.execute();
    }
}
