/*
 * Parses one JSON object into a GoldAddition, reading dayNumber and gold as integers when
 * hasKeyValue accepts each key. getInt throws JSONException for a value that cannot be read as a
 * number, and parseItem passes that exception on.
 */
package com.meldavan.qiguanbang.service.member.gold;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.gold.GoldAddition;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldAdditionJsonResponseHandler extends JsonResponseHandler<GoldAddition>{
	
	private static final String JSON_KEY_DAY_NUMBER = "dayNumber";
	private static final String JSON_KEY_GOLD = "gold";

	@Override
	protected GoldAddition parseItem(JSONObject jsonObject) throws JSONException {
		GoldAddition goldAddition = new GoldAddition();
		if(hasKeyValue(jsonObject,JSON_KEY_DAY_NUMBER))
		{
			goldAddition.setDayNumber(jsonObject.getInt(JSON_KEY_DAY_NUMBER));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_GOLD))
		{
			goldAddition.setGold(jsonObject.getInt(JSON_KEY_GOLD));
		}
		return goldAddition;
	}

}
