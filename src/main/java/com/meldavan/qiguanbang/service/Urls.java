/*
 * Holds the addresses of the remote endpoints the app calls, as string constants and small static
 * getters. Public constants each join HOST with a relative path, while the getters join one of
 * several private base addresses with a path. Nothing here holds mutable state or needs calls in
 * any order, and every value is a constant expression fixed when the code is compiled.
 */
package com.meldavan.qiguanbang.service;

public class Urls {
	/**
	 * HOST ends with a slash and each path appended to it starts without one, so every joined
	 * address has a single separator; for example SEND_CODE becomes HOST followed directly by
	 * member/sendCode.shtml. HOST and the constants built from it are compile-time constants,
	 * which Java copies into the classes that read them, so a change to HOST only reaches those
	 * callers once they are recompiled too.
	 */
	public static final String HOST = "http://app-server.example:7777/trk_syb/api/";

	/*login*/
	public static final String CHECK_PHONE = HOST + "member/checkPhone.shtml";
	public static final String SEND_CODE = HOST + "member/sendCode.shtml";
	public static final String LOGIN = HOST + "member/login.shtml";
	public static final String REGISTER = HOST + "member/register.shtml";
	/**
	 * A constant split over two lines is still one constant expression; the line break does not
	 * change its value.
	 */
	public static final String RESET_PASSWORD = HOST
			+ "member/resetPassword.shtml";

	/**
	 * Channel addresses all sit under channel/ below HOST, and the subscribe and unsubscribe pair
	 * differ only in the final path segment.
	 */
	public static final String QUERY_USER_CHANNEL = HOST
			+ "channel/queryList.shtml";
	public static final String QUERY_ALL_CHANNEL = HOST
			+ "channel/queryAll.shtml";
	public static final String SUBSCRIBE_CHANNEL = HOST
			+ "channel/subscribe.shtml";
	public static final String CANCEL_SUBSCRIBE_CHANNEL = HOST
			+ "channel/unsubscribe.shtml";
	public static final String SORT_CHANNEL = HOST + "channel/sort.shtml";
	public static final String QUERY_CHANNEL_BY_KEYWORD = HOST
			+ "channel/queryMore.shtml";

	public static final String QUERY_FEED = HOST + "post/queryPostList.shtml";
	public static final String QUERY_FEED_BY_MEMBER_ID = HOST
			+ "post/queryOtherPost.shtml";
	public static final String POST_FEED = HOST + "post/addPost.shtml";
	public static final String FEED_DETAIL = HOST + "post/queryPost.shtml";
	public static final String QUERY_FEED_COMMENT_LIST = HOST
			+ "post/queryCommentList.shtml";
	public static final String SUBMIT_FEED_COMMENT = HOST
			+ "post/addComment.shtml";
	public static final String QUERY_FEED_LIKE_LIST = HOST
			+ "post/queryLikeList.shtml";
	public static final String FEED_LIKE = HOST + "post/addLike.shtml";
	/**
	 * The favourite addresses sit among the feed constants but go to member/ rather than post/, so
	 * the grouping in this file does not follow the path prefix.
	 */
	public static final String ADD_FAVORITE = HOST
			+ "member/addCollection.shtml";
	public static final String REMOVE_FAVORITE = HOST
			+ "member/cancelCollection.shtml";
	public static final String IS_FAVORITE = HOST + "member/isCollection.shtml";
	public static final String QUERY_FAVORITE = HOST
			+ "member/queryCollectionList.shtml";
	public static final String QUERY_LABEL = HOST + "label/queryList.shtml";
	public static final String QUERY_TOPIC_GROUP = HOST
			+ "post/queryTopicList.shtml";
	public static final String QUERY_TOPIC_BY_KEY = HOST
			+ "post/queryMore.shtml";

	public static final String IS_CHANNEL_SUBSCRIBE = HOST
			+ "channel/isSubscribe.shtml";
	public static final String QUERY_RECOMMENDED_FEED = HOST
			+ "post/queryRecommendList.shtml";

	/**
	 * Topic lookup and following also use post/, so ATTENTION_TOPIC and ATTENTION_MEMBER differ
	 * only by the post/ or member/ prefix before addAttention.shtml.
	 */
	public static final String GET_TOPIC = HOST + "post/queryTopic.shtml";
	public static final String ATTENTION_TOPIC = HOST
			+ "post/addAttention.shtml";
	public static final String CANCEL_ATTENTION_TOPIC = HOST
			+ "post/cancelAttention.shtml";

	/**
	 * News addresses live under news/, and the comment list and the comment message list are
	 * separate paths.
	 */
	public static final String NEWS_LIST = HOST + "news/queryList.shtml";
	public static final String QUERY_NEWS_COMMENT = HOST
			+ "news/queryCommentList.shtml";
	public static final String SUBMIT_NEWS_COMMENT = HOST
			+ "news/addComment.shtml";
	public static final String QUERY_NEWS_COMMENT_MSG = HOST
			+ "news/queryMessageList.shtml";
	public static final String ADD_NEWS_READ_COUNT = HOST
			+ "news/addReadCount.shtml";
	public static final String LIKE_NEWS_COMMENT = HOST
			+ "news/addLike.shtml";
	public static final String GET_NEWS_COMMENT_COUNT = HOST
			+ "news/queryCommentCount.shtml";

	/*account*/
	public static final String FETCH_MEMBER_INFO = HOST
			+ "member/queryMember.shtml";
	/**
	 * UPDATE_PASSWORD and getUpdatePasswordUrl below share the path member/updatePassword.shtml
	 * but start from different bases, so they yield different addresses.
	 */
	public static final String UPDATE_MEMBER_INFO = HOST
			+ "member/updateInfo.shtml";
	public static final String UPDATE_PASSWORD = HOST
			+ "member/updatePassword.shtml";
	public static final String CHECK_REAL_NAME = HOST
			+ "member/checkRealname.shtml";
	/*help*/
	public static final String QUERY_THIRD_PARTY_LINK = HOST + "link/queryList.shtml";
	public static final String SUBMIT_FEEDBACK = HOST + "feedback/save.shtml";

	//gold
	public static final String ADD_GOLD = HOST + "point/addGold.shtml";
	public static final String GET_MY_GOLD_INFO = HOST + "point/queryMyGold.shtml";
	public static final String QUERY_GOLD_GOODS = HOST + "point/queryGoodsList.shtml";
	public static final String EXCHANGE_GOODS = HOST + "point/saveOrder.shtml";
	public static final String QUERY_EXCHANGE_RECORD = HOST + "point/queryOrderList.shtml";
	public static final String QUERY_GOLD_RECORD = HOST + "point/queryDetailList.shtml";
	public static final String QUERY_GOLD_TASK = HOST + "point/queryTaskList.shtml";
	/**
	 * GOLD_RULE is a complete address on its own and does not use HOST, so a change to HOST leaves
	 * it as it is.
	 */
	public static final String GOLD_RULE = "http://merchant.corp-site.example/20150813/gold.html";
	public static final String ATTENTION_MEMBER = HOST + "member/addAttention.shtml";
	public static final String CANCEL_ATTENTION_MEMBER = HOST + "member/cancelAttention.shtml";
	public static final String QUERY_ATTENTION_MEMBER = HOST + "member/queryAttentionList.shtml";
	public static final String IS_ATTENTION_MEMBER = HOST + "member/isAttention.shtml";

	//message
	public static final String GET_UNREAD_CHAT_MSG_COUNT = HOST + "member/queryMessageCount.shtml";
	/**
	 * Unread counts are split by area: chat messages under member/, community under post/ and news
	 * comments under news/.
	 */
	public static final String GET_COMMUNITY_UNREAD_MSG_COUNT = HOST + "post/queryUnreadCount.shtml";
	public static final String GET_UNREAD_NEWS_COMMENT_MSG_COUNT = HOST + "news/queryUnreadCount.shtml";
	public static final String QUERY_COMMUNITY_MSG = HOST + "post/queryMessageList.shtml";
	public static final String QUERY_MY_CONVERSATION = HOST + "member/queryMyMessageList.shtml";
	public static final String DELETE_CONVERSATION = HOST + "member/deleteWholeMessage.shtml";
	public static final String DELETE_MESSAGE = HOST + "member/deleteSingleMessage.shtml";
	public static final String GET_CONVERSATION_DETAIL = HOST + "member/queryMessageDetail.shtml";
	public static final String ADD_MESSAGE = HOST + "member/addMessage.shtml";
	public static final String QUERY_MEMBER_CONVERSATION = HOST + "member/queryOtherMessageList.shtml";

	//member
	public static final String GET_ATTENTION_MEMBER_COUNT = HOST + "member/queryAttentionCount.shtml";
	public static final String QUERY_FANS_MEMBER = HOST + "member/queryFansList.shtml";
	public static final String GET_FANS_MEMBER_COUNT = HOST + "member/queryFansCount.shtml";

	/**
	 * These bases are private, so other classes reach them only through the getters below.
	 */
	private static final String PORT_5555_API = "http://api.corp-site.example/";
	private static final String PORT_5555_STATIC_HTML = "http://api.corp-site.example/static/html/";
	private static final String CONTACTS_HOST = "http://m.corp-site.example/";
	private static final String LOGIN_HOST = "http://m.corp-site.example/";
	/**
	 * CHAT_HOST already ends in message/, so each chat getter appends only a file name such as
	 * insertMessage.shtml.
	 */
	private static final String CHAT_HOST = "http://m.corp-site.example/message/";
	/**
	 * MEMBER_BANNER is public and joined from HOST, unlike the private bases just above it.
	 */
	public static final String MEMBER_BANNER = HOST + "post/queryBannerList.shtml";

	/**
	 * These getters are compiled as method calls, so a change to a private base reaches callers
	 * without recompiling them. getIndustryUrl, for example, returns CONTACTS_HOST followed by
	 * contacts/getIndustrycategory, with no .shtml suffix.
	 */
	public static String getIndustryUrl () { return CONTACTS_HOST + "contacts/getIndustrycategory"; }
	public static String getLogoutUrl () { return LOGIN_HOST + "member/loginout.shtml"; }
	public static String getUpdateMemberNicknameUrl () { return CONTACTS_HOST + "member/modifyNickname.shtml"; }
	public static String getUpdateMemberGenderUrl () { return CONTACTS_HOST + "member/modifyGender.shtml"; }
	public static String getUpdateAddressUrl () { return CONTACTS_HOST + "member/modifyAddres.shtml"; }
	public static String getUpdateCompanyUrl () { return CONTACTS_HOST + "member/modifyCompany.shtml"; }
	public static String getUpdateDepartmentUrl () { return CONTACTS_HOST + "member/modifyDepartment.shtml"; }
	public static String getUpdateDutyUrl () { return CONTACTS_HOST + "member/modifyJob.shtml"; }
	public static String getUpdateMemberIdentityUrl () { return CONTACTS_HOST + "member/modifyType.shtml"; }
	public static String getUpdateAttentionFieldUrl () { return CONTACTS_HOST + "member/modifyAttentionField.shtml"; }
	public static String getUpdateMerchantInfoUrl () { return CONTACTS_HOST + "member/modifyMemberInfo.shtml"; }
	public static String getUpdatePasswordUrl () { return CONTACTS_HOST + "member/updatePassword.shtml"; }
	/**
	 * Both getters here use PORT_5555_API rather than CONTACTS_HOST; the trailing comment marks
	 * getMerchantUpdateInfoUrl as the address for the update check.
	 */
	public static String getMerchantUpdateInfoUrl () { return PORT_5555_API + "basicCodeVersion/queryBasicCodeVersion.shtml"; }//check update
	public static String getBasicDataUrl () { return PORT_5555_API + "basicDataValue/queryBasicDataValue.shtml"; }

	/**
	 * Returns a fixed full address that shares no base with the other getters.
	 */
	public static String getTermsOfServiceUrl () { return "http://merchant.corp-site.example/syb/service.html"; }

	public static String getUpdateAttentionPermissionUrl () { return CONTACTS_HOST + "member/updateAttentionPermission.shtml"; }
	public static String getAttentionPermissionUrl () { return CONTACTS_HOST + "member/getAttentionPermission.shtml"; }

	//message
	public static String getSendMessageUrl () { return CHAT_HOST + "insertMessage.shtml"; }
	/**
	 * getQueryMyConversationListUrl and QUERY_MY_CONVERSATION end in the same file name but start
	 * from different bases, so they yield different addresses.
	 */
	public static String getQueryConversationByOpponentIdUrl () { return CHAT_HOST + "queryOtherMessageList.shtml"; }
	public static String getQueryMyConversationListUrl () { return CHAT_HOST + "queryMyMessageList.shtml"; }
	public static String getMessageDetailUrl () { return CHAT_HOST + "getMessageDetail.shtml"; }
	public static String getDeleteMessageUrl () { return CHAT_HOST + "deleteSingleMessage.shtml"; }
	public static String getDeleteConversationUrl () { return CHAT_HOST + "deleteWholeMessage.shtml"; }
	public static String getUnreadMessagesUrl () { return CHAT_HOST + "unreadMessages.shtml"; }

	public static String getUpdateMemberRealNameUrl () { return CONTACTS_HOST + "member/modifyRealname.shtml"; }
	public static String getUpdateMemberMailUrl () { return CONTACTS_HOST + "member/modifyEmail.shtml"; }

	//contacts
	public static String getQueryContactListUrl () { return CONTACTS_HOST + "member/queryContactList.shtml"; }
}
