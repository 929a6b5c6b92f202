/*
 * Builds string parameter maps for member lookup and profile update requests and sends them
 * through the post helpers inherited from MerchantServiceImpl, returning a MemberJsonHandler from
 * each call. getMember posts only the id it is given. updateInfo takes the member id from the
 * shared config rather than from the Member object, and can add an avatar file as an attachment.
 */
package com.meldavan.qiguanbang.service.member;

import android.content.Context;

import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.service.MerchantServiceImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MemberServiceImpl extends MerchantServiceImpl {

	public MemberServiceImpl(Context context) {
		super(context);
	}

	/**
	 * Get a member's information.
	 */
	public MemberJsonHandler getMember(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		MemberJsonHandler responseHandler = new MemberJsonHandler();
		sendPostRequest("http://api.example:7777/app/api/member/queryMember.shtml", params, responseHandler);
		return responseHandler;
	}

	/**
	 * Update user's information. (except password)
	 */
	public MemberJsonHandler updateInfo(Member member, File avatar) {
		Map<String, String> params = new HashMap<String, String>();
		// The id is the one stored in config, not any id carried by the Member passed in.
		params.put("id", config.userId().get());
		params.put("realname", member.getRealName());
		params.put("gender", member.getGender());
		params.put("address", member.getAddress());
		params.put("attentionField", member.getAttentionIndustries());
		params.put("email", member.getMail());
		params.put("company", member.getCompany());
		params.put("department", member.getDepartment());
		params.put("job", member.getJob());
		// The params map holds only strings, so the permission value is turned into text, for
		// example 3 becomes "3".
		params.put("permission", String.valueOf(member.getAttentionPermission()));
		MemberJsonHandler responseHandler = new MemberJsonHandler();
		// A given avatar is sent under the attachment key "file". Without one, the same update is
		// posted with null attachments, so the profile fields still go out.
		if(avatar!=null){
			Map<String, Object> attachments = new HashMap<String, Object>();
			attachments.put("file", avatar);
			postWithAttachment("http://api.example:7777/app/api/member/updateInfo.shtml", params, attachments, responseHandler);
		}
		else{
			postWithAttachment("http://api.example:7777/app/api/member/updateInfo.shtml", params, null, responseHandler);
		}
		return responseHandler;
	}
}
