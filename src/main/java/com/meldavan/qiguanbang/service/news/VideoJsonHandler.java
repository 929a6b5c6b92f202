/*
 * Maps one video JSON object to a Video. The cover comes from "image", the source from "media" and
 * the time from "linkTime", and any key that hasKeyValue rejects leaves its field unset.
 */
package com.meldavan.qiguanbang.service.news;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.news.Video;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoJsonHandler extends JsonResponseHandler<Video>{

	private static final String KEY_TITLE = "title";
	private static final String KEY_COVER = "image";
	private static final String KEY_SOURCE = "media";
	private static final String KEY_URL = "url";
	private static final String KEY_TIME = "linkTime";
	
	@Override
	protected Video parseItem(JSONObject jo) throws JSONException {
		Video video = new Video();
		
		if(hasKeyValue(jo, KEY_TITLE)){
			video.setTitle(jo.getString(KEY_TITLE));
		}
		
		if(hasKeyValue(jo, KEY_COVER)){
			video.setCover(jo.getString(KEY_COVER));
		}
		
		if(hasKeyValue(jo, KEY_SOURCE)){
			video.setSource(jo.getString(KEY_SOURCE));
		}
		
		if(hasKeyValue(jo, KEY_URL)){
			video.setUrl(jo.getString(KEY_URL));
		}
		
		if(hasKeyValue(jo, KEY_TIME)){
			// linkTime is read as a long, so a non-numeric value throws JSONException instead of
			// being skipped.
			video.setTime(jo.getLong(KEY_TIME));
		}
		
		return video;
	}

}
