/*
 * Parses a news list response. parse first collects the top-level "links" array into linkList as
 * Link objects, then hands the whole JSON to the superclass parse, which calls parseItem for each
 * news entry. getLinkList is only filled once parse has run, and each parse call appends to the
 * same list.
 */
package com.meldavan.qiguanbang.service.news;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.entity.news.Link;
import com.meldavan.qiguanbang.entity.news.News;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsJsonResponseHandler extends JsonResponseHandler<News>{

	protected static final String JSON_KEY_TITLE = "title";
	protected static final String JSON_KEY_SOURCE = "media";
	protected static final String JSON_KEY_URL = "url";
	protected static final String JSON_KEY_TAG = "tag";
	private static final String JSON_KEY_LINK_ARRAY = "links";
	private static final String JSON_KEY_LINK_TYPE = "type";
	private static final String JSON_KEY_LINK_NAME = "name";
    protected static final String JSON_KEY_IMAGES = "images";
    protected static final String JSON_KEY_TIME = "time";
    protected static final String JSON_KEY_READ_COUNT = "count";
    
    /**
     * This list is held per handler instance, and getLinkList returns this same list.
     */
    private List<Link> linkList = new ArrayList<Link>();
    
    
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
    		JSONArray images = jo.getJSONArray(JSON_KEY_IMAGES);
    		
    		// An empty images array leaves both the cover list and the cover unset. For example,
    		// ["a.jpg","b.jpg"] gives a two-item cover list and the cover "a.jpg".
    		if(images.length() > 0){
    			List<String> coverList = new ArrayList<String>();
    			
    			for(int i=0; i<images.length(); ++i){
    				coverList.add(images.getString(i));
    			}
    			
    			news.setCoverList(coverList);
    			news.setCover(coverList.get(0));
    		}
    	}
    	
    	if(hasKeyValue(jo, JSON_KEY_SOURCE)){
    		news.setSource(jo.getString(JSON_KEY_SOURCE));
    	}
    	if(hasKeyValue(jo, JSON_KEY_TIME)){
    		news.setTimeStamp(jo.getLong(JSON_KEY_TIME));
    	}
    	if (hasKeyValue(jo, JSON_KEY_TAG)) {
			// Tag and count are read as ints and time as a long, so a non-numeric value makes the
			// getter throw JSONException.
			news.setTag(jo.getInt(JSON_KEY_TAG));
		}
    	if (hasKeyValue(jo, JSON_KEY_READ_COUNT)) {
			news.setReadCount(jo.getInt(JSON_KEY_READ_COUNT));
		}
    	if(hasKeyValue(jo, JSON_KEY_URL)){
    		news.setUrl(jo.getString(JSON_KEY_URL));
    	}
    	
    	return news;
    }
    
    @Override
    public JsonResponseHandler<News> parse(JSONObject json) throws JSONException {
    	// Because links are read before super.parse runs, they are already in linkList even if
    	// item parsing later throws.
    	if(hasKeyValue(json, JSON_KEY_LINK_ARRAY)){
    		JSONArray linkArray = json.getJSONArray(JSON_KEY_LINK_ARRAY);
    		
    		for(int i=0; i<linkArray.length(); ++i){
    			Link link = new Link();
    			
    			// Each element of "links" must be a JSON object, because getJSONObject throws
    			// otherwise.
    			JSONObject jLink = linkArray.getJSONObject(i);
    			
    			if(hasKeyValue(jLink, JSON_KEY_LINK_TYPE)){
    	    		link.setType(jLink.getInt(JSON_KEY_LINK_TYPE));
    	    	}
    			
    			if(hasKeyValue(jLink, JSON_KEY_LINK_NAME)){
    	    		link.setName(jLink.getString(JSON_KEY_LINK_NAME));
    	    	}
    			
    			this.linkList.add(link);
    		}
    	}
    	return super.parse(json);
    }
    
    public List<Link> getLinkList() {
		return linkList;
	}
}
