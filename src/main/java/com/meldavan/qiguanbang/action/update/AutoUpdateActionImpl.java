/*
 * Fetches update information on a background thread, then passes the parsed MerchantUpdateInfo to
 * an update helper chosen by the build flavor. There are two entry points, autoUpdate() and
 * manualUpdate(). Each runs an AsyncTask that calls baseDataService.getUpdateInfo() and forwards
 * the result only when the response reports success, so a failed fetch ends silently. Flavor
 * "baidu" goes to BaiduUpdateActionImpl, while "sanliuling" and every other flavor go to
 * SanLiuLingUpdateActionImpl.
 */
package com.meldavan.qiguanbang.action.update;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.BuildConfig;
import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.entity.MerchantUpdateInfo;
import com.meldavan.qiguanbang.service.basedata.BaseDataService;
import com.meldavan.qiguanbang.service.basedata.MerchantUpdateInfoJsonResponseHandler;

public class AutoUpdateActionImpl extends BaseAction {

    /**
     * Created once in the constructor and shared by both entry points, which call it from their
     * background tasks.
     */
    private BaseDataService baseDataService;

    public AutoUpdateActionImpl(Context context) {
        super(context);
        baseDataService = new BaseDataService(context);
    }

    /**
     * 自动更新
     */
    public void autoUpdate() {
        // The network call runs in doInBackground, off the UI thread, and onPostExecute receives
        // the result back on the UI thread, where the store helpers can show dialogs.
        new AsyncTask<Void, Void, MerchantUpdateInfoJsonResponseHandler>() {
            @Override
            protected MerchantUpdateInfoJsonResponseHandler doInBackground(Void... params) {
                return baseDataService.getUpdateInfo();
            }

            @Override
            protected void onPostExecute(MerchantUpdateInfoJsonResponseHandler handler) {
                super.onPostExecute(handler);
                // Only a successful response is forwarded, so when the fetch fails the automatic
                // check shows nothing.
                if (handler.isSuccess()) {
                    autoUpdate(handler.getParsedItem());
                }
            }
        }.execute();
    }


    /**
     * Public overload for callers that already hold a MerchantUpdateInfo; it skips the fetch and
     * goes straight to the flavor dispatch.
     */
    public void autoUpdate(MerchantUpdateInfo updateInfo) {
        // the update channel is fixed at build time
        switch (BuildConfig.FLAVOR) {
            case "baidu":
                BaiduUpdateActionImpl.autoUpdate(context, updateInfo);
                break;
            case "sanliuling":
                SanLiuLingUpdateActionImpl.autoUpdate(context, updateInfo);
                break;

            // An unrecognised flavor uses the same path as "sanliuling".
            default:
                SanLiuLingUpdateActionImpl.autoUpdate(context, updateInfo);
                break;
        }

    }

    /**
     * 手动更新
     */
    public void manualUpdate() {
        new AsyncTask<Void, Void, MerchantUpdateInfoJsonResponseHandler>() {
            @Override
            protected MerchantUpdateInfoJsonResponseHandler doInBackground(Void... params) {
                return baseDataService.getUpdateInfo();
            }

            @Override
            protected void onPostExecute(MerchantUpdateInfoJsonResponseHandler handler) {
                super.onPostExecute(handler);
                // A failed fetch is silent even for a manual check, because no message is shown on
                // this path.
                if (handler.isSuccess()) {
                    manualUpdate(handler.getParsedItem());
                }
            }
        }.execute();
    }


    /**
     * Same flavor dispatch as the auto overload, but it reaches the helpers' manual variants,
     * which may report extra outcomes to the user.
     */
    private void manualUpdate(MerchantUpdateInfo updateInfo) {
        switch (BuildConfig.FLAVOR) {
            case "baidu":
                BaiduUpdateActionImpl.manualUpdate(context,updateInfo);
                break;
            case "sanliuling":
                SanLiuLingUpdateActionImpl.manualUpdate(context,updateInfo);
                break;
            default:
                SanLiuLingUpdateActionImpl.manualUpdate(context,updateInfo);
                break;
        }
    }
}
