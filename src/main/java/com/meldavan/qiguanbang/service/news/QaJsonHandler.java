/*
 * Maps one Q&A JSON object to a Qa, copying the title, the source (from "media"), the answer count
 * and the url only where hasKeyValue accepts the key.
 */
package com.meldavan.qiguanbang.service.news;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.news.Qa;

import org.json.JSONException;
import org.json.JSONObject;

public class QaJsonHandler extends JsonResponseHandler<Qa>{

	private static final String KEY_TITLE = "title";
	private static final String KEY_ANSWER_COUNT = "answerCount";
	private static final String KEY_SOURCE = "media";
	private static final String KEY_URL = "url";
	
	@Override
	protected Qa parseItem(JSONObject jo) throws JSONException {
		Qa qa = new Qa();
		
		if(hasKeyValue(jo, KEY_TITLE)){
			qa.setTitle(jo.getString(KEY_TITLE));
		}
		
		if(hasKeyValue(jo, KEY_SOURCE)){
			qa.setSource(jo.getString(KEY_SOURCE));
		}
		
		if(hasKeyValue(jo, KEY_ANSWER_COUNT)){
			// answerCount is read as an int, so a non-numeric value throws JSONException out of
			// parseItem. No id is read.
			qa.setAnswerCount(jo.getInt(KEY_ANSWER_COUNT));
		}
		
		if(hasKeyValue(jo, KEY_URL)){
			qa.setUrl(jo.getString(KEY_URL));
		}
		
		return qa;
	}

}
