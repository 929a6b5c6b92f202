/*
 * Loads the member banner data from BannerServiceImpl in the background and delivers the
 * MemberJsonHandler to a SimpleCallBackListener on the UI thread through postExecute.
 */
package com.meldavan.qiguanbang.action.banner;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.service.banner.BannerServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

public class BannerActionImpl extends BaseAction {

    private BannerServiceImpl bannerService;

    public BannerActionImpl(Context context) {
        super(context);

        // This service gets its own new Config_ built from the context, separate from the config
        // that BaseAction takes from ServiceFactory.
        bannerService = new BannerServiceImpl(context, new Config_(context));
    }

    public void queryMemberBanner(final SimpleCallBackListener<MemberJsonHandler> listener) {

        new AsyncTask<Void, Void, MemberJsonHandler>() {

            @Override
            protected MemberJsonHandler doInBackground(Void... voids) {
                return bannerService.queryMember();
            }

            @Override
            protected void onPostExecute(MemberJsonHandler result) {
                postExecute(listener, result);
            }
        }.execute();
    }
}
