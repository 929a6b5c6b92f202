/*
 * Remote call used by the app's services: it adds device and app headers to every request and
 * builds POST bodies with Apache HttpClient. preSendingRequest runs the base preparation and then
 * adds the headers. The plain post URL-encodes the params as a UTF-8 form. The attachment post
 * builds a multipart body of text parts followed by binary parts, and hands off to the plain post
 * when there is no attachment. Both end in the base request(request, needEncrypt), which returns
 * the response stream.
 */
package com.meldavan.qiguanbang.service;

import com.selvovex.android.rpc.DefaultRemoteServiceCall;
import com.selvovex.android.rpc.exception.RequestParametersException;
import com.meldavan.qiguanbang.util.DeviceParamsHelper;
import com.meldavan.qiguanbang.util.LogHelper;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class MerchantRemoteServiceCall extends DefaultRemoteServiceCall {

    // 添加加头信息
    protected void addHeader(HttpUriRequest request) {
        // Each header is one DeviceParamsHelper value; the request only gets them when it passes
        // through preSendingRequest.
        request.addHeader("udid", DeviceParamsHelper.getUdid());
        request.addHeader("device", DeviceParamsHelper.getDevice());
        request.addHeader("device-ver", DeviceParamsHelper.getDeviceVer());
        request.addHeader("device-model", DeviceParamsHelper.getDeviceModel());
        request.addHeader("app-ver", DeviceParamsHelper.getAppVer());
        request.addHeader("app-debug", DeviceParamsHelper.getAppDebug());
        request.addHeader("channel", DeviceParamsHelper.getChannel());
    }

    @Override
    protected void preSendingRequest(HttpUriRequest request) {
        // The base preparation runs before the headers are added.
        super.preSendingRequest(request);
        addHeader(request);
    }

    @Override
    protected InputStream post(String url, Map<String, String> params, boolean needEncrypt) {
        LogHelper.d("MerchantRemoteServiceCall url:" + url);

        HttpPost request = new HttpPost(url);
        // With null params the POST is sent with no body.
        if (params != null) {
            ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                pairs.add(new BasicNameValuePair(key, params.get(key)));
                LogHelper.d("params key:" + key + ", value:" + params.get(key));
            }

            //设置HTTP报文实体对象
            try {
                // The pairs are form-encoded as UTF-8, and the encoding failure is rethrown as
                // RequestParametersException.
                request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                throw new RequestParametersException();
            }
        }

        return this.request(request, needEncrypt);
    }

    @Override
    protected InputStream post(String url, Map<String, String> params, Map<String, Object> attachment, boolean needEncrypt) {
        if (attachment == null) {
            // A null attachment goes to the base class's two-argument post, and this call's
            // needEncrypt is not passed on.
            return this.post(url, params);
        } else {
            LogHelper.d("url:" + url);
            //创建多实体HttpEntity实例
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            // Browser-compatible mode writes only the basic Content-Disposition and Content-Type
            // headers for each part.
            multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            multipartEntityBuilder.setCharset(Charset.forName("UTF-8"));

            try {
                // params is dereferenced without a check; a null map throws here, and the catch
                // below turns it into a RequestParametersException.
                Iterator<String> paramIterator = params.keySet().iterator();
                // Every text part is sent as text/plain in UTF-8.
                ContentType contentType = ContentType.create("text/plain", "UTF-8");
                while (paramIterator.hasNext()) {
                    String param = paramIterator.next();
                    LogHelper.d("params key:" + param + ", value:" + params.get(param));
                    //创建multipart请求实体中的各个Part
                    StringBody stringBody = new StringBody(params.get(param), contentType);
                    multipartEntityBuilder.addPart(param, stringBody);
                }

                Iterator<String> attachmentIterator = attachment.keySet().iterator();
                while (attachmentIterator.hasNext()) {
                    String fieldName = attachmentIterator.next();
                    Object value = attachment.get(fieldName);
                    // Attachment values may be a File, an InputStream or a byte[]. Any other
                    // value, including null, fails the instanceof tests and throws.
                    if (value instanceof File) {
                        //创建multipart请求实体中的各个Part
                        multipartEntityBuilder.addBinaryBody(fieldName, (File) value);
                        LogHelper.d("file:" + ((File) value).getAbsolutePath());
                    } else if (value instanceof InputStream) {
                        //创建multipart请求实体中的各个Part
                        multipartEntityBuilder.addBinaryBody(fieldName, (InputStream) value);
                    } else {
                        if (!(value instanceof byte[])) {
                            throw new RequestParametersException();
                        }
                        //创建multipart请求实体中的各个Part
                        multipartEntityBuilder.addBinaryBody(fieldName, (byte[]) value);
                    }
                }
            } catch (Exception ex) {
                // Every failure in building the parts, including the RequestParametersException
                // thrown above, is rethrown as a new RequestParametersException wrapping it.
                ex.printStackTrace();
                throw new RequestParametersException(ex);
            }

            // The request is created only once all parts have been added without error.
            HttpPost request = new HttpPost(url);
            request.setEntity(multipartEntityBuilder.build());
            return this.request(request, needEncrypt);
        }
    }
}
