/*
 * Turns a JSON response body into a Page of typed items plus status, code, message and count.
 * Subclasses supply parseItem to convert one JSON object into an item. parse fills the page from
 * whichever known top-level keys carry a usable value, as judged by hasKeyValue, and returns the
 * same handler for reading through the getters. State carries across calls: only clean replaces
 * the page, and code, status and message keep their last values.
 */
package com.selvovex.android.rpc.handler;

import android.text.TextUtils;

import com.selvovex.android.entity.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON string response handler
 */
public abstract class JsonResponseHandler<T extends Serializable> {

	protected static final String JSON_KEY_ID = "id";
	private static final String JSON_KEY_STATUS = "status";
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_DATA = "data";
	private static final String JSON_KEY_RESULTS = "results";
	private static final String JSON_KEY_EXCEPTION = "exception";
	private static final String JSON_KEY_PAGING = "paging";
	private static final String JSON_KEY_TIMESTAMP = "timestamp";
	private static final String JSON_KEY_CODE = "code";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_COUNT = "count";

	/**
	 * Before parsing, code is 0 and message holds a network-error text; both stay if the response
	 * has no code, status or message.
	 */
	protected int code = 0;
	protected int status;
	protected String message = "网络异常";

	private int count;

	private String response;

	private Page<T> page = new Page<T>();
	private boolean isSuccess = false;

	public JsonResponseHandler() {

	}

	public JsonResponseHandler(int code, String message) {
		super();
		this.code = code;
		this.message = message;
	}

	/**
	 * Parse JSON string to {@link Page} object
	 *
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public JsonResponseHandler<T> parse(String json) throws JSONException {
		// The raw string is stored for getResponse before parsing, so it is kept even when the
		// JSONObject constructor throws on malformed input.
		this.response = json;
		JSONObject jsonObject = new JSONObject(json);
		return parse(jsonObject);
	}

	public JsonResponseHandler<T> parse(JSONObject jsonObject) throws JSONException {
		// "status" and the later "code" both set page status, status and code. "code" is read
		// second and wins: {"status":500,"code":200} ends with all three at 200.
		if (hasKeyValue(jsonObject, JSON_KEY_STATUS)) {
			page.setStatus(jsonObject.getInt(JSON_KEY_STATUS));
			status = jsonObject.getInt(JSON_KEY_STATUS);
			code = jsonObject.getInt(JSON_KEY_STATUS);

		}
		// parse result
		if (hasKeyValue(jsonObject, JSON_KEY_RESULT)) {
			page.setResult(parseItem(jsonObject.getJSONObject(JSON_KEY_RESULT)));
		}
		// parse data
		if (hasKeyValue(jsonObject, JSON_KEY_DATA)) {
			// A "data" object is parsed after "result" and replaces it when both are present.
			page.setResult(parseItem(jsonObject.getJSONObject(JSON_KEY_DATA)));
		}
		// parse results
		if (hasKeyValue(jsonObject, JSON_KEY_RESULTS)) {
			page.setResults(parseItems(jsonObject.getJSONArray(JSON_KEY_RESULTS)));
		}
		// parse exception
		if (hasKeyValue(jsonObject, JSON_KEY_EXCEPTION)) {
			page.setException(jsonObject.getString(JSON_KEY_EXCEPTION));
		}
		// parse paging
		if (hasKeyValue(jsonObject, JSON_KEY_PAGING)) {
			// Paging is parsed by a separate PageJsonResponseHandler, not by this handler's
			// parseItem.
			page.setPaging(new PageJsonResponseHandler().parseItem(jsonObject.getJSONObject(JSON_KEY_PAGING)));
		}
		// parse timestamp
		if (hasKeyValue(jsonObject, JSON_KEY_TIMESTAMP)) {
			page.setTimestamp(jsonObject.getLong(JSON_KEY_TIMESTAMP));
		}
		// parse code
		if (hasKeyValue(jsonObject, JSON_KEY_CODE)) {
			page.setStatus(jsonObject.getInt(JSON_KEY_CODE));
			status = jsonObject.getInt(JSON_KEY_CODE);
			code = jsonObject.getInt(JSON_KEY_CODE);
		}
		// parse message
		if (hasKeyValue(jsonObject, JSON_KEY_MESSAGE)) {
			this.message = jsonObject.getString(JSON_KEY_MESSAGE);
		}
		// parse count
		if (hasKeyValue(jsonObject, JSON_KEY_COUNT)) {
			this.count = jsonObject.getInt(JSON_KEY_COUNT);
		}
		return this;
	}

	/**
	 * Parse JSON string to {@link List} of item objects
	 *
	 * @param jsonarray
	 * @return
	 * @throws JSONException
	 */
	protected List<T> parseItems(JSONArray jsonarray) throws JSONException {
		// An empty array gives an empty list; an element that is not an object makes getJSONObject
		// throw and fails the whole parse.
		List<T> data = new ArrayList<T>();
		for (int i = 0; i < jsonarray.length(); i++) {
			data.add(parseItem(jsonarray.getJSONObject(i)));
		}
		// parse succeed
		return data;
	}

	/**
	 * Parse JSON string to single item object
	 *
	 * @param json
	 * @return
	 */
	protected abstract T parseItem(JSONObject json) throws JSONException;

	public Page<T> getParsedPage() {
		return page;
	}

	public List<T> getParsedItems() {
		return page.getResults();
	}

	public T getParsedItem() {
		return page.getResult();
	}

	public boolean isSuccess() {
		// True when any one of code, page status or status is 200.
		if (getCode() == 200 || page.getStatus() == 200
				|| getStatus() == 200)
			return true;
		return false;
	}

    public static boolean hasKeyValue(final JSONObject jsonObject,
                                      final String key) throws JSONException {
        // A key counts only if it exists, is not JSON null, its string form is non-empty and does
        // not occur within "null NULL". A text value of "null" or "NULL" is therefore skipped like
        // a missing key.
        return !jsonObject.isNull(key) && jsonObject.has(key)
                && !TextUtils.isEmpty(jsonObject.getString(key))
                && !"null NULL".contains(jsonObject.getString(key));
    }

	public void clean() {
		// Only the parsed page is discarded; code, status, message, count and response keep their
		// values.
		page = new Page<T>();
	}

	public int getCode() {
		return code;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setNetError(){
		// Sets status 0 with a connection-error message and passes null as the page results; code
		// and page status stay as they were.
		this.status = 0;
		this.message = "网络连接错误";
		page.setResults(null);
	}

	/**
	 * 获取JsonArray里的List
	 *
	 * @return
	 */
	protected List<String> getImgList(JSONArray imgJsonArray) {
		// Returns null rather than an empty list for a null or empty array, and also when any
		// element cannot be read as a string.
		List<String> list = null;
		if (imgJsonArray == null || imgJsonArray.length() == 0) {
			return list;
		}
		try {
			list = new ArrayList<String>();
			for (int i = 0; i < imgJsonArray.length(); i++) {
				list.add(imgJsonArray.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

}
