/*
 * AndroidAnnotations turns each method into a preference field of the generated Config_, whose
 * get() returns the stored value or else a default: false, 0 or "" unless an annotation sets one.
 * UNIQUE scope keeps one preferences file for the whole app rather than one per activity.
 */
package com.meldavan.qiguanbang.common;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * The app's settings; AndroidAnnotations generates Config_ from it.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface Config {

	boolean isFirstGuideFinished();

	boolean isChannelInitialized();

	boolean isLogin();

	@DefaultBoolean(true)
	boolean isPushEnable();

	/**
	 * ConversationDetailActivity compares this id with a message's creator id to find the other
	 * member.
	 */
	@DefaultString("0")
	String userId();

	String phone();

	String qToken();

	String nickname();

	String memberRealName();

	String memberMail();

	String avatarImg();

	String gender();

	String address();

	String company();

	String department();

	String duty();

	String attentionIndustries();

	int attentionPermission();

	int attentionCount();

	int fansCount();

	int continuousLoginDays();

	int todayGold();

	int totalGold();

	boolean isRegisterGoldAdded();

	int lastLoginDay();

	int unreadMsgCount();

	@DefaultInt(100)
	int htmlTextSize();
}
