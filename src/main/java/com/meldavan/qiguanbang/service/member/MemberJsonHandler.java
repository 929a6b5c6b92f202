/*
 * Parses member JSON into Member objects, either from a whole server response through the static
 * parser or from a single object through parseItem. The message handler also calls parseItem on
 * its nested creator and receiver objects. parseItem copies the id and fifteen other keys, each
 * only when hasKeyValue accepts it. A partial object, such as one with just id and nickname, gives
 * a Member whose other fields stay as constructed. Text fields go through getString, while
 * permission and the two counts go through getInt.
 */
package com.meldavan.qiguanbang.service.member;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.Member;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员信息；键名与 member/updateInfo.shtml 的参数名一致
 */
public class MemberJsonHandler extends JsonResponseHandler<Member> {
    private static final String JSON_KEY_PHONE = "phone";
    private static final String JSON_KEY_QTOKEN = "qtoken";
    private static final String JSON_KEY_NICKNAME = "nickname";
    private static final String JSON_KEY_REAL_NAME = "realname";
    private static final String JSON_KEY_MAIL = "email";
    private static final String JSON_KEY_AVATAR = "avatar";
    private static final String JSON_KEY_GENDER = "gender";
    private static final String JSON_KEY_ADDRESS = "address";
    private static final String JSON_KEY_COMPANY = "company";
    private static final String JSON_KEY_DEPARTMENT = "department";
    private static final String JSON_KEY_JOB = "job";
    private static final String JSON_KEY_ATTENTION_INDUSTRIES = "attentionField";
    private static final String JSON_KEY_ATTENTION_PERMISSION = "permission";
    private static final String JSON_KEY_ATTENTION_COUNT = "attentionCount";
    private static final String JSON_KEY_FANS_COUNT = "fansCount";

    /**
     * 解析完整的响应（含 status、result），返回其中的会员
     */
    public static Member parser(String response) throws Exception {
        MemberJsonHandler handler = new MemberJsonHandler();
        // parse takes the full response envelope and getParsedItem returns the member it produced;
        // any parsing failure propagates as the declared Exception.
        handler.parse(response);
        return handler.getParsedItem();
    }

    /**
     * public, so the chat handlers can parse the members nested in their items
     */
    @Override
    public Member parseItem(JSONObject object) throws JSONException {
        Member member = new Member();
        if (hasKeyValue(object, JSON_KEY_ID)) {
            // getString coerces a numeric id to text, so {"id":5} gives the id "5".
            member.setId(object.getString(JSON_KEY_ID));
        }
        if (hasKeyValue(object, JSON_KEY_PHONE)) {
            // The phone key fills the binding-phone field of the Member.
            member.setBindingPhone(object.getString(JSON_KEY_PHONE));
        }
        if (hasKeyValue(object, JSON_KEY_QTOKEN)) {
            member.setQToken(object.getString(JSON_KEY_QTOKEN));
        }
        if (hasKeyValue(object, JSON_KEY_NICKNAME)) {
            member.setNickname(object.getString(JSON_KEY_NICKNAME));
        }
        if (hasKeyValue(object, JSON_KEY_REAL_NAME)) {
            member.setRealName(object.getString(JSON_KEY_REAL_NAME));
        }
        if (hasKeyValue(object, JSON_KEY_MAIL)) {
            member.setMail(object.getString(JSON_KEY_MAIL));
        }
        if (hasKeyValue(object, JSON_KEY_AVATAR)) {
            member.setAvatar(object.getString(JSON_KEY_AVATAR));
        }
        if (hasKeyValue(object, JSON_KEY_GENDER)) {
            member.setGender(object.getString(JSON_KEY_GENDER));
        }
        if (hasKeyValue(object, JSON_KEY_ADDRESS)) {
            member.setAddress(object.getString(JSON_KEY_ADDRESS));
        }
        if (hasKeyValue(object, JSON_KEY_COMPANY)) {
            member.setCompany(object.getString(JSON_KEY_COMPANY));
        }
        if (hasKeyValue(object, JSON_KEY_DEPARTMENT)) {
            member.setDepartment(object.getString(JSON_KEY_DEPARTMENT));
        }
        if (hasKeyValue(object, JSON_KEY_JOB)) {
            member.setJob(object.getString(JSON_KEY_JOB));
        }
        if (hasKeyValue(object, JSON_KEY_ATTENTION_INDUSTRIES)) {
            // attentionField is kept as the raw string the server sends; nothing here splits it
            // into a list.
            member.setAttentionIndustries(object.getString(JSON_KEY_ATTENTION_INDUSTRIES));
        }
        if (hasKeyValue(object, JSON_KEY_ATTENTION_PERMISSION)) {
            // permission, attentionCount and fansCount all use getInt, which accepts 3 or "3" and
            // throws JSONException on non-numeric text, failing the whole member.
            member.setAttentionPermission(object.getInt(JSON_KEY_ATTENTION_PERMISSION));
        }
        if (hasKeyValue(object, JSON_KEY_ATTENTION_COUNT)) {
            member.setAttentionCount(object.getInt(JSON_KEY_ATTENTION_COUNT));
        }
        if (hasKeyValue(object, JSON_KEY_FANS_COUNT)) {
            member.setFansCount(object.getInt(JSON_KEY_FANS_COUNT));
        }
        return member;
    }
}
