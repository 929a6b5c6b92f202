/*
 * Maps one channel JSON object to a Channel. The catalog comes from "type", the order position
 * from "sort" and the cover from "image", and each field is set only when hasKeyValue accepts its
 * key.
 */
package com.meldavan.qiguanbang.service.news.channel;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.news.Channel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelJsonResponseHandler extends JsonResponseHandler<Channel>{

	private static final String JSON_KEY_CATALOG = "type";
	private static final String JSON_KEY_ORDER_POS = "sort";
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_COVER = "image";
    private static final String JSON_KEY_IS_EDITABLE = "isEditable";
	/**
	 * The key is spelled "isSubscibed", and changing the spelling changes which JSON field is
	 * read.
	 */
	private static final String JSON_KEY_IS_SUBSCRIBE = "isSubscibed";

	@Override
	protected Channel parseItem(JSONObject jo) throws JSONException {
		Channel channel = new Channel();
		
		if(hasKeyValue(jo, "id")){
			// The channel id, sort, type and both flags are read as ints, unlike the string ids in
			// the news handlers.
			channel.setId(jo.getInt("id"));
		}
		if(hasKeyValue(jo, JSON_KEY_NAME)){
			channel.setName(jo.getString(JSON_KEY_NAME));
		}
		if(hasKeyValue(jo, JSON_KEY_ORDER_POS)){
			channel.setOrderPos(jo.getInt(JSON_KEY_ORDER_POS));
		}
		if(hasKeyValue(jo, JSON_KEY_CATALOG)){
			channel.setCatalog(jo.getInt(JSON_KEY_CATALOG));
		}
		if (hasKeyValue(jo, JSON_KEY_IS_SUBSCRIBE)) {
			channel.setIsSubscribe(jo.getInt(JSON_KEY_IS_SUBSCRIBE));
		}
		if (hasKeyValue(jo, JSON_KEY_COVER)) {
			channel.setCover(jo.getString(JSON_KEY_COVER));
		}
		if (hasKeyValue(jo, JSON_KEY_IS_EDITABLE)) {
			channel.setIsEditable(jo.getInt(JSON_KEY_IS_EDITABLE));
		}
		return channel;
	}

}
