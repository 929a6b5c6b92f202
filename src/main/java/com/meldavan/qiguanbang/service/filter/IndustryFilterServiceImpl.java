/*
 * Supplies the industry list used for filtering.
 */
package com.meldavan.qiguanbang.service.filter;

import android.content.Context;

import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.Urls;
import com.meldavan.qiguanbang.util.AssetsHelper;

public class IndustryFilterServiceImpl extends MerchantServiceImpl {
    public IndustryFilterServiceImpl(Context context, Config_ config) {
        super(context, config);
    }

    /**
     * Issues a GET with no parameters to the industry URL, then parses the "test/industry" asset
     * text into the same handler; if reading or parsing throws, the exception is dropped and the
     * handler is returned as it stands.
     */
    public IndustryFilterJsonResponseHandler getIndustries() {
        IndustryFilterJsonResponseHandler handler = new IndustryFilterJsonResponseHandler();
        sendGetRequest(Urls.getIndustryUrl(), null, handler);
        try {
            handler.parse(AssetsHelper.getStringFromAssets(context, "test/industry"));
        } catch (Exception e) {

        }
        return handler;
    }

}
