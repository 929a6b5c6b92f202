/*
 * Turns one JSON object of a banner reply into a Member, copying memberId, avatar and realname
 * into it.
 */
package com.meldavan.qiguanbang.service.banner;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.Member;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberBannerJsonHandler extends JsonResponseHandler<Member> {
    private static final String JSON_KEY_MEMBER_ID = "memberId";
    private static final String JSON_KEY_AVATAR = "avatar";
    private static final String JSON_KEY_REAL_NAME = "realname";

    @Override
    protected Member parseItem(JSONObject object) throws JSONException {
        // Each field is copied only when hasKeyValue accepts its key; a key that fails the check
        // leaves that Member field as the constructor set it, and parsing goes on with the next
        // key.
        Member member = new Member();
        if (hasKeyValue(object, JSON_KEY_MEMBER_ID)) {
            member.setId(object.getString(JSON_KEY_MEMBER_ID));
        }
        if (hasKeyValue(object, JSON_KEY_AVATAR)) {
            member.setAvatar(object.getString(JSON_KEY_AVATAR));
        }
        if (hasKeyValue(object, JSON_KEY_REAL_NAME)) {
            member.setRealName(object.getString(JSON_KEY_REAL_NAME));
        }

        return member;
    }
}
