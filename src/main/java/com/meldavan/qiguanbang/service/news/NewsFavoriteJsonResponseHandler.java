/*
 * Maps one favorite-news JSON object to a News, reading id, title, cover, source, date and url
 * wherever hasKeyValue accepts the key. Its keys differ from NewsJsonResponseHandler's: source
 * comes from "source", the timestamp from "date", and covers from a single "cover" string.
 */
package com.meldavan.qiguanbang.service.news;

import com.selvovex.android.lang.Strings;
import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.news.News;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFavoriteJsonResponseHandler extends JsonResponseHandler<News>{
	
	protected static final String JSON_KEY_TITLE = "title";
	protected static final String JSON_KEY_SOURCE = "source";
	protected static final String JSON_KEY_IMAGES = "cover";
	protected static final String JSON_KEY_TRAIT = "trait";
    protected static final String JSON_KEY_TIME = "date";
    protected static final String JSON_KEY_MARK = "mark";
    protected static final String JSON_KEY_URL = "url";
	
    @Override
    protected News parseItem(JSONObject jo) throws JSONException {
    	News news = new News();
    	
    	if(hasKeyValue(jo, "id")){
    		news.setId(jo.getString("id"));
    	}
    	if(hasKeyValue(jo, JSON_KEY_TITLE)){
    		news.setTitle(jo.getString(JSON_KEY_TITLE));
    	}
    	if(hasKeyValue(jo, JSON_KEY_IMAGES)){
    		// The cover string goes to Strings.stringToList with "," as the separator to build the
    		// cover list. Unlike NewsJsonResponseHandler, this code does not call setCover.
    		List<String> coverList = Strings.stringToList(jo.getString(JSON_KEY_IMAGES), ",");
    		news.setCoverList(coverList);
    	}
    	if(hasKeyValue(jo, JSON_KEY_SOURCE)){
    		news.setSource(jo.getString(JSON_KEY_SOURCE));
    	}
    	if(hasKeyValue(jo, JSON_KEY_TIME)){
    		news.setTimeStamp(jo.getLong(JSON_KEY_TIME));
    	}
    	if(hasKeyValue(jo, JSON_KEY_URL)){
    		news.setUrl(jo.getString(JSON_KEY_URL));
    	}
    	
    	return news;
    }
    
    


}
