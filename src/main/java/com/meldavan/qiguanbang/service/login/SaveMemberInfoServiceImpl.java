/*
 * Stores a logged-in member's profile in the shared Config_ preferences. The string overload
 * parses a reply with MemberJsonHandler.parser and hands the Member to the object overload, which
 * marks the user as logged in and copies each field. Nothing is sent over the network here.
 */
package com.meldavan.qiguanbang.service.login;

import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

public class SaveMemberInfoServiceImpl {
    private Config_ config;
    public SaveMemberInfoServiceImpl(Config_ config) {
        this.config = config;
    }

    /**
     * Returns false only when parsing or saving throws; if the parser returns null, this still
     * returns true, although nothing is stored.
     */
    public boolean saveMemberData (String response) {
        try {
            Member member = MemberJsonHandler.parser(response);
            saveMemberData(member);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void saveMemberData (Member member) {
        if (member == null) {
            return;
        }
        // The login flag is set before the fields, and each put is applied through its own edit.
        config.edit().isLogin().put(true).apply();
        // Null fields are skipped, so a value stored by an earlier save survives a reply that
        // omits it.
        if (member.getId() != null) {
            config.edit().userId().put(member.getId()).apply();
        }
        if (member.getBindingPhone() != null) {
            config.edit().phone().put(member.getBindingPhone()).apply();
        }
        if (member.getQToken() != null) {
            config.edit().qToken().put(member.getQToken()).apply();
        }
        if (member.getNickname() != null) {
            config.edit().nickname().put(member.getNickname()).apply();
        }
        if (member.getRealName() != null) {
            config.edit().memberRealName().put(member.getRealName()).apply();
        }
        if (member.getMail() != null) {
            config.edit().memberMail().put(member.getMail()).apply();
        }
        if (member.getAvatar() != null) {
            config.edit().avatarImg().put(member.getAvatar()).apply();
        } else {
            // The avatar is the one exception: a null avatar clears the stored value to an empty
            // string instead of keeping the old one.
            config.edit().avatarImg().put("").apply();
        }
        if (member.getGender() != null) {
            config.edit().gender().put(member.getGender()).apply();
        }
        if (member.getAddress() != null) {
            config.edit().address().put(member.getAddress()).apply();
        }
        if (member.getCompany() != null) {
            config.edit().company().put(member.getCompany()).apply();
        }
        if (member.getDepartment() != null) {
            config.edit().department().put(member.getDepartment()).apply();
        }
        if (member.getJob() != null) {
            config.edit().duty().put(member.getJob()).apply();
        }
        if (member.getAttentionIndustries() != null) {
            config.edit().attentionIndustries().put(member.getAttentionIndustries()).apply();
        }
        // These three values are written every time, with no null check.
        config.edit().attentionPermission().put(member.getAttentionPermission()).apply();
        config.edit().attentionCount().put(member.getAttentionCount()).apply();
        config.edit().fansCount().put(member.getFansCount()).apply();
    }
}
