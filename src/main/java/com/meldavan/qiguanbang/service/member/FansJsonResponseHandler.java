package com.meldavan.qiguanbang.service.member;

/**
 * 关注/粉丝：列表项是会员（results），数量在顶层 count
 */
public class FansJsonResponseHandler extends MemberJsonHandler {
}
