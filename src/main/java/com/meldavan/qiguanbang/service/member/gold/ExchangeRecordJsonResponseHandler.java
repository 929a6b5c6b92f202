/*
 * Turns one JSON object from an exchange record response into an ExchangeRecord, copying the name,
 * phone, gold and time fields as strings. parseItem is the per-item hook of JsonResponseHandler.
 * Each key is read only when hasKeyValue accepts it, so for a rejected key the setter is never
 * called.
 */
package com.meldavan.qiguanbang.service.member.gold;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.gold.ExchangeRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecordJsonResponseHandler extends JsonResponseHandler<ExchangeRecord>{

	private static final String JSON_KEY_GOODS_NAME = "name";
	private static final String JSON_KEY_GOODS_PHONE = "phone";
	private static final String JSON_KEY_GOODS_PRICE = "gold";
	private static final String JSON_KEY_GOODS_TIME = "time";
	
	@Override
	protected ExchangeRecord parseItem(JSONObject jsonObject) throws JSONException {
		ExchangeRecord record = new ExchangeRecord();
		if(hasKeyValue(jsonObject,JSON_KEY_GOODS_NAME))
		{
			record.setGoodsName(jsonObject.getString(JSON_KEY_GOODS_NAME));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_GOODS_PHONE))
		{
			record.setPhone(jsonObject.getString(JSON_KEY_GOODS_PHONE));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_GOODS_PRICE))
		{
			// The gold value is kept as text, because getString turns a number such as 50 into
			// "50".
			record.setPrice(jsonObject.getString(JSON_KEY_GOODS_PRICE));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_GOODS_TIME))
		{
			record.setTime(jsonObject.getString(JSON_KEY_GOODS_TIME));
		}
		return record;
	}
	

}
