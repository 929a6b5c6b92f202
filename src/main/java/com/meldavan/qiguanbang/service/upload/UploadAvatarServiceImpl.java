/*
 * Holds one process-wide service for avatar uploads. getInstance creates it on the first call.
 * postWithAttachment passes the url, form fields and attachments to the parent and returns the
 * parent's response string.
 */
package com.meldavan.qiguanbang.service.upload;

import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.ServiceFactory;

import java.io.Serializable;
import java.util.Map;

/**
 * 上传头像：multipart 请求，返回服务器原始响应
 */
public class UploadAvatarServiceImpl extends MerchantServiceImpl<Serializable> {

    private static UploadAvatarServiceImpl instance;

    private UploadAvatarServiceImpl(Config_ config) {
        super(ServiceFactory.getContext(), config);
    }

    public static synchronized UploadAvatarServiceImpl getInstance(Config_ config) {
        // Only the first call's config is used: getInstance(a) followed by getInstance(b) returns
        // the instance built with a.
        if (instance == null) {
            instance = new UploadAvatarServiceImpl(config);
        }
        return instance;
    }

    @Override
    public String postWithAttachment(String url, Map<String, String> parameterMap, Map<String, Object> attachment) {
        return super.postWithAttachment(url, parameterMap, attachment);
    }
}
