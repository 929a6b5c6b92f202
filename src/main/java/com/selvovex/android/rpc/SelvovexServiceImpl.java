package com.selvovex.android.rpc;

import com.selvovex.android.lang.IOs;
import com.selvovex.android.lang.Strings;
import com.selvovex.android.rpc.handler.JsonResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base of services: sends a request through the remote service call and lets the handler
 * parse the JSON answer. A failed request or an unreadable answer marks the handler with
 * setNetError, so these calls never throw.
 */
public class SelvovexServiceImpl {

	private static final Logger log = Logger.getLogger(SelvovexServiceImpl.class);

	protected DefaultRemoteServiceCall remoteServiceCall = new DefaultRemoteServiceCall();

	public void setRemoteServiceCall(DefaultRemoteServiceCall remoteServiceCall) {
		this.remoteServiceCall = remoteServiceCall;
	}

	public void sendPostRequest(String url, Map<String, String> params, JsonResponseHandler responseHandler) {
		send(false, url, params, responseHandler);
	}

	/**
	 * Answers are never cached here, so this is the same as sendPostRequest
	 */
	public void postNeverReadCache(String url, Map<String, String> params, JsonResponseHandler responseHandler) {
		send(false, url, params, responseHandler);
	}

	public void sendGetRequest(String url, Map<String, String> params, JsonResponseHandler responseHandler) {
		send(true, url, params, responseHandler);
	}

	private void send(boolean get, String url, Map<String, String> params, JsonResponseHandler responseHandler) {
		InputStream inputStream = null;
		try {
			inputStream = get ? remoteServiceCall.get(url, params) : remoteServiceCall.post(url, params);
			responseHandler.parse(handleHttpResponse(inputStream));
		} catch (Exception e) {
			log.warn(url + " failed", e);
			responseHandler.setNetError();
		} finally {
			IOs.closeQuietly(inputStream);
		}
	}

	/**
	 * The answer as UTF-8 text; the stream stays open
	 */
	protected String handleHttpResponse(InputStream inputStream) {
		try {
			return Strings.toString(inputStream);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
