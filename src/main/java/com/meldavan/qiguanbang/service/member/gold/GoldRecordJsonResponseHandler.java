/*
 * Reads one gold record item from JSON into a GoldRecord, copying name, goldChange and time as
 * strings. Keys that hasKeyValue rejects are skipped. goldChange is read with getString rather
 * than getInt, so a numeric value such as -20 is stored as the text "-20".
 */
package com.meldavan.qiguanbang.service.member.gold;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.gold.GoldRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldRecordJsonResponseHandler extends JsonResponseHandler<GoldRecord>{
	
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_GOLD_CHANGE = "goldChange";
	private static final String JSON_KEY_TIME = "time";

	@Override
	protected GoldRecord parseItem(JSONObject jsonObject) throws JSONException {
		GoldRecord record = new GoldRecord();
		if(hasKeyValue(jsonObject,JSON_KEY_NAME))
		{
			record.setName(jsonObject.getString(JSON_KEY_NAME));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_GOLD_CHANGE))
		{
			record.setGoldChange(jsonObject.getString(JSON_KEY_GOLD_CHANGE));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_TIME))
		{
			record.setTime(jsonObject.getString(JSON_KEY_TIME));
		}
		return record;
	}

}
