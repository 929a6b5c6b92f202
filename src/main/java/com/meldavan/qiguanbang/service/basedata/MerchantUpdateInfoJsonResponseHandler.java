/*
 * Parses the update-info reply into a MerchantUpdateInfo, then sets its force-update flag by
 * comparing BuildConfig.VERSION_CODE with the minVersion and needVersion values just parsed.
 */
package com.meldavan.qiguanbang.service.basedata;

import android.text.TextUtils;

import com.selvovex.android.rpc.handler.JsonResponseHandler;
import com.meldavan.qiguanbang.BuildConfig;
import com.meldavan.qiguanbang.entity.MerchantUpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class MerchantUpdateInfoJsonResponseHandler extends JsonResponseHandler<MerchantUpdateInfo> {
    private static final String JSON_KEY_CONTENT = "content";
    private static final String JSON_KEY_MIN_VERSION = "minVersion";
    private static final String JSON_KEY_SPECIFIED_VERSION = "needVersion";

    @Override
    protected MerchantUpdateInfo parseItem(JSONObject object) throws JSONException {
        MerchantUpdateInfo appUpdateInfo = new MerchantUpdateInfo();

        if (hasKeyValue(object, JSON_KEY_CONTENT)) {
            appUpdateInfo.setContent(object.getString(JSON_KEY_CONTENT));
        }

        if (hasKeyValue(object, JSON_KEY_MIN_VERSION)) {
            appUpdateInfo.setMinVersion(object.getInt(JSON_KEY_MIN_VERSION));
        }

        // needVersion is kept as a raw string; the check below splits it on runs of non-digits, so
        // a value like "12, 15" names versions 12 and 15.
        if (hasKeyValue(object, JSON_KEY_SPECIFIED_VERSION)) {
            appUpdateInfo.setSpecifiedVersion(object.getString(JSON_KEY_SPECIFIED_VERSION));
        }

        // A build below minVersion, or one named in the needVersion list, must update
        if (BuildConfig.VERSION_CODE < appUpdateInfo.getMinVersion() ||
                (!TextUtils.isEmpty(appUpdateInfo.getSpecifiedVersion()) && Arrays.asList(appUpdateInfo.getSpecifiedVersion().split("\\D+")).contains(String.valueOf(BuildConfig.VERSION_CODE)))) {
            // Example: with VERSION_CODE 15, minVersion 10 and needVersion "12,15", 15 is not
            // below 10 but "15" is in the split list, so the update is forced; with needVersion
            // "12" the else branch clears the flag.
            appUpdateInfo.setIsNeedForceUpdate(true);
        } else {
            appUpdateInfo.setIsNeedForceUpdate(false);
        }

        return appUpdateInfo;
    }
}
