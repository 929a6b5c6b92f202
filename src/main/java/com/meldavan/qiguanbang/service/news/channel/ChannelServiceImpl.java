/*
 * Builds POST requests for the channel endpoints: listing all channels, a user's channels or
 * searched channels, subscribing, unsubscribing, sorting and checking a subscription. Each method
 * fills a parameter map, passes it with a new handler to sendPostRequest and returns that handler.
 * The list queries use ChannelJsonResponseHandler and the rest use SimpleJsonResponseHandler. Some
 * methods take the member id as an argument, while others read it from config.
 */
package com.meldavan.qiguanbang.service.news.channel;

import android.content.Context;
import android.text.TextUtils;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class ChannelServiceImpl extends MerchantServiceImpl{
    public ChannelServiceImpl(Context context) {
        super(context);
    }

    /**
     * 获取所有频道
     */
    public ChannelJsonResponseHandler queryAllChannel(){
    	ChannelJsonResponseHandler handler = new ChannelJsonResponseHandler();
    	// This request sends no parameters, so the params argument is null.
    	sendPostRequest("http://api.server.example:7777/trk_syb/api/channel/queryAll.shtml", null, handler);
    	
    	return handler;
    }
    
    /**
     * 用户已订阅或未订阅的频道
     */
    public ChannelJsonResponseHandler queryUserChannel(final String userId, int isSubscribe){
    	Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", userId);
		// The subscription flag is sent under the key "type", so isSubscribe 1 becomes "1".
		params.put("type", String.valueOf(isSubscribe));
		
		ChannelJsonResponseHandler handler = new ChannelJsonResponseHandler();
		sendPostRequest("http://api.server.example:7777/trk_syb/api/channel/queryList.shtml", params, handler);
		
		return handler;
    }
    
    /**
     * 订阅频道
     */
    public SimpleJsonResponseHandler subscribeChannel(final String userId, final int channelId){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("memberId", userId);
    	// Subscribe and unsubscribe send identical parameters, and only the endpoint differs.
    	params.put("channelId", String.valueOf(channelId));
    	
    	SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
    	sendPostRequest("http://api.server.example:7777/trk_syb/api/channel/subscribe.shtml", params, handler);
    	
    	return handler;
    }
    
    /**
     * 取消订阅
     */
    public SimpleJsonResponseHandler cancelSubscribeChannel(final String userId, final int channelId){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("memberId", userId);
    	params.put("channelId", String.valueOf(channelId));
    	
    	SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
    	sendPostRequest("http://api.server.example:7777/trk_syb/api/channel/unsubscribe.shtml", params, handler);
    	
    	return handler;
    }

    /**
     * 查询更多频道
     */
    public ChannelJsonResponseHandler queryChannels(final String keyword){
    	Map<String,String> params = new HashMap<String, String>();
        // TextUtils.isEmpty is true for null or "", so a blank keyword sends no "key" and the
        // query goes out without a search term.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("key", keyword);
        }

        // memberId is added only when the stored user id is not the string "0".
        if (!config.userId().get().equals("0")) {
            params.put("memberId", config.userId().get());
        }

        ChannelJsonResponseHandler handler = new ChannelJsonResponseHandler();
        sendPostRequest("http://api.server.example:7777/trk_syb/api/channel/queryMore.shtml", params, handler);

        return handler;
    }

    /**
     * 对频道进行排序
     */
    public SimpleJsonResponseHandler sortChannel(final String json){
    	Map<String, String> params = new HashMap<String, String>();
    	// The caller's JSON string is sent unchanged under "jsonString", and nothing here checks
    	// its content.
    	params.put("jsonString", json);
        params.put("memberId", config.userId().get());
    	
    	SimpleJsonResponseHandler  handler = new SimpleJsonResponseHandler();
    	sendPostRequest("http://api.server.example:7777/trk_syb/api/channel/sort.shtml", params, handler);
    	
    	return handler;
    }

    /**
     * 判断是否已订阅频道
     */
    public SimpleJsonResponseHandler isSubscribe(final int channelId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelId", String.valueOf(channelId));
        // This method uses the stored user id instead of taking one as an argument, unlike
        // subscribeChannel.
        params.put("memberId", config.userId().get());

        SimpleJsonResponseHandler handler = new SimpleJsonResponseHandler();
        sendPostRequest("http://api.server.example:7777/trk_syb/api/channel/isSubscribe.shtml", params, handler);

        return handler;

    }
}
