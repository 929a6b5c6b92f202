/*
 * Maps one JSON object from the gold info response onto a GoldInfo, all with getInt: dayNumber
 * becomes the continuous login days, and todayGold and totalGold become the matching gold counts.
 * Keys that hasKeyValue rejects are skipped, so their setters are not called. A non-numeric value
 * makes parseItem throw JSONException.
 */
package com.meldavan.qiguanbang.service.member.gold;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.gold.GoldInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldInfoJsonResponseHandler extends JsonResponseHandler<GoldInfo>{
	
	private static final String JSON_KEY_CONTINUOUS_DAYS = "dayNumber";
	private static final String JSON_KEY_TODAY_GOLD = "todayGold";
	private static final String JSON_KEY_TOTAL_GOLD = "totalGold";

	@Override
	protected GoldInfo parseItem(JSONObject jsonObject) throws JSONException {
		GoldInfo goldInfo = new GoldInfo();
		if(hasKeyValue(jsonObject,JSON_KEY_CONTINUOUS_DAYS))
		{
			goldInfo.setContinuousLoginDays(jsonObject.getInt(JSON_KEY_CONTINUOUS_DAYS));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_TODAY_GOLD))
		{
			goldInfo.setTodayGold(jsonObject.getInt(JSON_KEY_TODAY_GOLD));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_TOTAL_GOLD))
		{
			goldInfo.setTotalGold(jsonObject.getInt(JSON_KEY_TOTAL_GOLD));
		}
		return goldInfo;
	}

}
