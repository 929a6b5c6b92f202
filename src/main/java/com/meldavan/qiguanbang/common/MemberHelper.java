/*
 * Both methods build a Config_ on the given context and only read stored values; nothing is
 * written. getLoginedUser fills a new Member on each call, so a Member returned earlier doesn't
 * follow later changes to the preferences.
 */
package com.meldavan.qiguanbang.common;

import android.content.Context;
import android.text.TextUtils;

import com.meldavan.qiguanbang.entity.Member;

/**
 * Reads the logged-in member from Config_. Unset strings come back as "", never null.
 */
public class MemberHelper {

	public static Member getLoginedUser(Context context) {
		Config_ config = new Config_(context);
		Member member = new Member();
		// With nothing stored, the id is the default "0", not an empty string.
		member.setId(config.userId().get());
		member.setBindingPhone(config.phone().get());
		member.setQToken(config.qToken().get());
		member.setNickname(config.nickname().get());
		member.setRealName(config.memberRealName().get());
		member.setMail(config.memberMail().get());
		member.setAvatar(config.avatarImg().get());
		member.setGender(config.gender().get());
		member.setAddress(config.address().get());
		member.setCompany(config.company().get());
		member.setDepartment(config.department().get());
		member.setJob(config.duty().get());
		member.setAttentionIndustries(config.attentionIndustries().get());
		// The permission and the two counts read 0 when never stored.
		member.setAttentionPermission(config.attentionPermission().get());
		member.setAttentionCount(config.attentionCount().get());
		member.setFansCount(config.fansCount().get());
		return member;
	}

	/**
	 * True when the fields of EditMerchantInfoActivity are all filled: real name, address,
	 * company and attention industries.
	 */
	public static boolean isMemberInfoCompletion(Context context) {
		Config_ config = new Config_(context);
		// An empty real name, address, company or industry list makes this false; phone, mail and
		// avatar aren't checked.
		return !TextUtils.isEmpty(config.memberRealName().get())
				&& !TextUtils.isEmpty(config.address().get())
				&& !TextUtils.isEmpty(config.company().get())
				&& !TextUtils.isEmpty(config.attentionIndustries().get());
	}
}
