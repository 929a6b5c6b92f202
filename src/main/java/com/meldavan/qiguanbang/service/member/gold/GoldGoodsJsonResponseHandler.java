/*
 * Builds a GoldGoods item from one JSON object for the goods list. id and gold (stored as price)
 * are read as integers, and name and image (stored as cover) as strings. Each key is read only
 * when hasKeyValue accepts it. A non-numeric id or gold makes getInt throw JSONException out of
 * parseItem.
 */
package com.meldavan.qiguanbang.service.member.gold;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.gold.GoldGoods;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldGoodsJsonResponseHandler extends JsonResponseHandler<GoldGoods>{
	private static final String JSON_KEY_COVER = "image";
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_PRICE = "gold";

	@Override
	protected GoldGoods parseItem(JSONObject jsonObject) throws JSONException {
		GoldGoods goods = new GoldGoods();
		if(hasKeyValue(jsonObject,"id"))
		{
			goods.setId(jsonObject.getInt("id"));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_NAME))
		{
			goods.setName(jsonObject.getString(JSON_KEY_NAME));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_COVER))
		{
			goods.setCover(jsonObject.getString(JSON_KEY_COVER));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_PRICE))
		{
			goods.setPrice(jsonObject.getInt(JSON_KEY_PRICE));
		}
		return goods;
	}

}
