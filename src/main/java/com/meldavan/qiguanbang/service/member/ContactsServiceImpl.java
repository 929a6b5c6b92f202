/*
 * Sends the phone's whole contact list to the server so it can tell which contacts are members.
 * readPhoneContacts builds a JSON array from the contacts provider, and queryMembers posts it as
 * the jsonString form field together with the stored qtoken. The handler returned is the same one
 * given to sendPostRequest.
 */
package com.meldavan.qiguanbang.service.member;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录好友：上传手机联系人，服务器标出其中已注册的会员
 */
public class ContactsServiceImpl extends MerchantServiceImpl {

    public ContactsServiceImpl(Context context) {
        super(context);
    }

    public ContactsJsonResponseHandler queryMembers() throws JSONException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("qtoken", config.qToken().get());
        params.put("jsonString", readPhoneContacts().toString());

        ContactsJsonResponseHandler handler = new ContactsJsonResponseHandler();
        sendPostRequest(Urls.getQueryContactListUrl(), params, handler);

        return handler;
    }

    /**
     * [{"name":"张三","phone":"13800000000"},...]; spaces and "-" are taken out of the numbers
     */
    private JSONArray readPhoneContacts() throws JSONException {
        JSONArray contacts = new JSONArray();
        // The projection fixes the column order: getString(0) is the display name and getString(1)
        // the number. Each row is one phone number, so a contact with two numbers appears twice.
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        // A null cursor gives an empty array, which is sent as "[]".
        if (cursor != null) {
            while (cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put("name", cursor.getString(0));
                // For example "+86 138-0000" becomes "+861380000"; the plus sign is kept.
                contact.put("phone", cursor.getString(1).replaceAll("[\\s-]", ""));
                contacts.put(contact);
            }
            cursor.close();
        }
        return contacts;
    }
}
