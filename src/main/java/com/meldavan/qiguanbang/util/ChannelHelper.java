/*
 * Refreshes the app-wide channel lists for the current user. It reads the user id from config and
 * asks ChannelFavoriteDao for that user's subscribed and other channels. Each list is stored with
 * MerchantApplication.addData under its own key.
 */
package com.meldavan.qiguanbang.util;

import android.content.Context;

import com.meldavan.qiguanbang.MerchantApplication;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.dataBase.ChannelFavoriteDao;

public class ChannelHelper {

    /**
     * 重新载入当前用户（登出后为 "0"）的已订阅和其他频道，替换应用里保存的频道数据
     */
    public static void updateAppData(Context context) {
        String userId = new Config_(context).userId().get();
        ChannelFavoriteDao channelFavoriteDao = new ChannelFavoriteDao(context);
        MerchantApplication.addData("APP_DATA_KEY_SUBSCRIBE_CHANNEL_LIST", channelFavoriteDao.getSubscribeList(userId));
        MerchantApplication.addData("APP_DATA_KEY_OTHER_CHANNEL_LIST", channelFavoriteDao.getOtherList(userId));
    }
}
