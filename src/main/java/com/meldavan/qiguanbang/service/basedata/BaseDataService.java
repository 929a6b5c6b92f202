/*
 * Asks the server for this app's update information: getUpdateInfo posts a device type and a
 * product code to the merchant update URL and returns the MerchantUpdateInfoJsonResponseHandler
 * that will parse the reply.
 */
package com.meldavan.qiguanbang.service.basedata;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.Urls;

import java.util.HashMap;
import java.util.Map;

public class BaseDataService extends MerchantServiceImpl {
    public static final String PRODUCT_CODE_ZSYZB = "ZSYZB";
    public static final String PRODUCT_CODE_SYB = "SYB";

    public static final String DEVICE_TYPE_ANDROID = "1";
    public static final String DEVICE_TYPE_IOS = "2";

    public BaseDataService(Context context) {
        super(context);
    }

    /**
     * The request always sends device type "1" and product code SYB; the ZSYZB and iOS constants
     * are not used by this method.
     */
    public MerchantUpdateInfoJsonResponseHandler getUpdateInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", DEVICE_TYPE_ANDROID);
        params.put("productCode", PRODUCT_CODE_SYB);

        MerchantUpdateInfoJsonResponseHandler handler = new MerchantUpdateInfoJsonResponseHandler();
        sendPostRequest(Urls.getMerchantUpdateInfoUrl(), params, handler);

        return handler;
    }
}
