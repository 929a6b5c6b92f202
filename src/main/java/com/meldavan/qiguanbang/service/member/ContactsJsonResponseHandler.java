/*
 * Maps one item from the uploaded-contacts result to a Contact. Member id, name, phone, nickname
 * and avatar are read as strings, while attention status and type are read as integer codes. Every
 * key is optional and checked with hasKeyValue, so an item without memberId still gives a Contact
 * with that field unset.
 */
package com.meldavan.qiguanbang.service.member;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.Contact;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录联系人：type 1 已注册，2 未注册；attentionStatus 1 已关注
 */
public class ContactsJsonResponseHandler extends JsonResponseHandler<Contact> {
    private static final String JSON_KEY_MEMBER_ID = "memberId";
    private static final String JSON_KEY_NAME = "name";
    private static final String JSON_KEY_PHONE = "phone";
    private static final String JSON_KEY_NICKNAME = "nickname";
    private static final String JSON_KEY_AVATAR = "avatar";
    private static final String JSON_KEY_ATTENTION_STATUS = "attentionStatus";
    private static final String JSON_KEY_TYPE = "type";

    @Override
    protected Contact parseItem(JSONObject object) throws JSONException {
        Contact contact = new Contact();
        if (hasKeyValue(object, JSON_KEY_MEMBER_ID)) {
            // getString also turns a numeric id into text, so a memberId of 12 is stored as "12".
            contact.setMemberId(object.getString(JSON_KEY_MEMBER_ID));
        }
        if (hasKeyValue(object, JSON_KEY_NAME)) {
            contact.setName(object.getString(JSON_KEY_NAME));
        }
        if (hasKeyValue(object, JSON_KEY_PHONE)) {
            contact.setPhone(object.getString(JSON_KEY_PHONE));
        }
        if (hasKeyValue(object, JSON_KEY_NICKNAME)) {
            contact.setNickname(object.getString(JSON_KEY_NICKNAME));
        }
        if (hasKeyValue(object, JSON_KEY_AVATAR)) {
            contact.setAvatar(object.getString(JSON_KEY_AVATAR));
        }
        if (hasKeyValue(object, JSON_KEY_ATTENTION_STATUS)) {
            // getInt accepts 1 or "1" and throws JSONException on non-numeric text, which fails
            // the whole item.
            contact.setAttentionStatus(object.getInt(JSON_KEY_ATTENTION_STATUS));
        }
        if (hasKeyValue(object, JSON_KEY_TYPE)) {
            // The type code is stored as the raw int; nothing here checks that it is one of the
            // two documented values.
            contact.setType(object.getInt(JSON_KEY_TYPE));
        }
        return contact;
    }
}
