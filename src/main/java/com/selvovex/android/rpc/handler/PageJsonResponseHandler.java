/*
 * Reads paging numbers from a JSON object into a bare Page, leaving its result fields unset.
 */
package com.selvovex.android.rpc.handler;

import com.selvovex.android.entity.Page;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "paging" object of a response: page, pageSize and total
 */
public class PageJsonResponseHandler extends JsonResponseHandler<Page> {

	@Override
	protected Page parseItem(JSONObject json) throws JSONException {
		Page paging = new Page();
		// Keys that fail hasKeyValue leave their field at the int default 0.
		if (hasKeyValue(json, "page")) {
			paging.setPageNo(json.getInt("page"));
		}
		if (hasKeyValue(json, "pageSize")) {
			paging.setPageSize(json.getInt("pageSize"));
		}
		if (hasKeyValue(json, "total")) {
			paging.setTotal(json.getInt("total"));
		}
		return paging;
	}
}
