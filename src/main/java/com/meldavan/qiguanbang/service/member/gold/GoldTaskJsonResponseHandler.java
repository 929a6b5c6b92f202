/*
 * Parses one task entry from the gold task list into a GoldTask. id and type are read as integers,
 * and name, gold and description as strings. Each key is read only when hasKeyValue accepts it,
 * and the isCompleted number is turned into a boolean.
 */
package com.meldavan.qiguanbang.service.member.gold;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.gold.GoldTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldTaskJsonResponseHandler extends JsonResponseHandler<GoldTask> {

	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_TYPE = "type";
	private static final String JSON_KEY_GOLD = "gold";
	private static final String JSON_KEY_DESC = "description";
	private static final String JSON_KEY_COMPLETED = "isCompleted";

	@Override
	protected GoldTask parseItem(JSONObject jsonObject) throws JSONException {
		GoldTask goldTask = new GoldTask();
		if(hasKeyValue(jsonObject,"id"))
		{
			goldTask.setId(jsonObject.getInt("id"));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_NAME))
		{
			goldTask.setName(jsonObject.getString(JSON_KEY_NAME));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_TYPE))
		{
			goldTask.setType(jsonObject.getInt(JSON_KEY_TYPE));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_GOLD))
		{
			// Unlike the goods and addition handlers, this handler keeps gold as a string.
			goldTask.setGold(jsonObject.getString(JSON_KEY_GOLD));
		}
		if(hasKeyValue(jsonObject,JSON_KEY_DESC))
		{
			goldTask.setDesc(jsonObject.getString(JSON_KEY_DESC));
		}
		// a value of 2 marks the task as completed
		if(hasKeyValue(jsonObject,JSON_KEY_COMPLETED))
		{
			// Any other number, such as 0 or 1, gives false. When hasKeyValue rejects the key,
			// setCompleted is not called at all.
			if(jsonObject.getInt(JSON_KEY_COMPLETED)==2)
			{
				goldTask.setCompleted(true);
			}
			else
			{
				goldTask.setCompleted(false);
			}
		}
		return goldTask;
	}

}
