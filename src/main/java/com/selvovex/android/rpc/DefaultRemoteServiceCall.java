package com.selvovex.android.rpc;

import com.selvovex.android.lang.IOs;
import com.selvovex.android.rpc.exception.RequestParametersException;
import com.selvovex.android.rpc.exception.RequestTimeoutException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * Sends requests with one shared HTTP client. The client honours Java's proxy settings
 * (http.proxyHost, http.proxyPort) and speaks plain http only. Every answer is read whole,
 * so the connection is free again when a stream is returned.
 */
public class DefaultRemoteServiceCall {

	private static final Logger log = Logger.getLogger(DefaultRemoteServiceCall.class);

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int SOCKET_TIMEOUT = 30 * 1000;

	private static final CloseableHttpClient httpClient = createHttpClient();

	private static CloseableHttpClient createHttpClient() {
		PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		connectionManager.setMaxTotal(20);
		connectionManager.setDefaultMaxPerRoute(20);
		return HttpClientBuilder.create().useSystemProperties()
				.setConnectionManager(connectionManager).build();
	}

	public InputStream post(String url, Map<String, String> params) {
		return post(url, params, false);
	}

	public InputStream postWithAttachment(String url, Map<String, String> params, Map<String, Object> attachment) {
		return post(url, params, attachment, false);
	}

	/**
	 * GET with the params as query string
	 */
	public InputStream get(String url, Map<String, String> params) {
		try {
			URIBuilder builder = new URIBuilder(url);
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					builder.addParameter(param.getKey(), param.getValue());
				}
			}
			return request(new HttpGet(builder.build()), false);
		} catch (URISyntaxException e) {
			throw new RequestParametersException(e);
		}
	}

	/**
	 * Form post in UTF-8; null params send no body. No caller asks for encryption, so
	 * needEncrypt is only passed on.
	 */
	protected InputStream post(String url, Map<String, String> params, boolean needEncrypt) {
		HttpPost request = new HttpPost(url);
		if (params != null) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> param : params.entrySet()) {
				pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
			}
			request.setEntity(new UrlEncodedFormEntity(pairs, Charset.forName("UTF-8")));
		}
		return request(request, needEncrypt);
	}

	/**
	 * Multipart post: params as text parts, attachments (File, InputStream or byte[]) as
	 * binary parts named by their keys. Without attachments it is a form post.
	 */
	protected InputStream post(String url, Map<String, String> params, Map<String, Object> attachment, boolean needEncrypt) {
		if (attachment == null) {
			return post(url, params, needEncrypt);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				builder.addTextBody(param.getKey(), param.getValue(), ContentType.create("text/plain", "UTF-8"));
			}
		}
		for (Map.Entry<String, Object> part : attachment.entrySet()) {
			Object value = part.getValue();
			if (value instanceof File) {
				builder.addBinaryBody(part.getKey(), (File) value);
			} else if (value instanceof InputStream) {
				builder.addBinaryBody(part.getKey(), (InputStream) value);
			} else if (value instanceof byte[]) {
				builder.addBinaryBody(part.getKey(), (byte[]) value);
			} else {
				throw new RequestParametersException();
			}
		}
		HttpPost request = new HttpPost(url);
		request.setEntity(builder.build());
		return request(request, needEncrypt);
	}

	/**
	 * Sets the timeouts; subclasses add headers here
	 */
	protected void preSendingRequest(HttpUriRequest request) {
		if (request instanceof HttpRequestBase) {
			((HttpRequestBase) request).setConfig(RequestConfig.custom()
					.setConnectTimeout(CONNECT_TIMEOUT).setSocketTimeout(SOCKET_TIMEOUT).build());
		}
	}

	/**
	 * Sends the request and returns the whole answer body (null if it has none).
	 * A timeout throws {@link RequestTimeoutException}, other failures a RuntimeException.
	 */
	protected InputStream request(HttpUriRequest request, boolean needEncrypt) {
		preSendingRequest(request);
		log.debug(request.getRequestLine());
		CloseableHttpResponse response = null;
		try {
			response = httpClient.execute(request);
			log.debug(response.getStatusLine());
			if (response.getEntity() == null) {
				return null;
			}
			return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
		} catch (ConnectTimeoutException | SocketTimeoutException e) {
			throw new RequestTimeoutException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			IOs.closeQuietly(response);
		}
	}
}
