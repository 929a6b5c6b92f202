/*
 * Sends a POST for the banner list with no parameters and returns the MemberJsonHandler that was
 * passed to sendPostRequest, so the caller reads the parsed reply from that handler.
 */
package com.meldavan.qiguanbang.service.banner;

import android.content.Context;

import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

public class BannerServiceImpl extends MerchantServiceImpl {

    public BannerServiceImpl(Context context, Config_ config) {
        super(context, config);
    }

    public MemberJsonHandler queryMember() {
        MemberJsonHandler handler = new MemberJsonHandler();
        sendPostRequest("http://api.example:7777/app/api/post/queryBannerList.shtml", null, handler);
        return handler;
    }
}
