/*
 * Static holder for the application context and a shared Config_, which init sets. getConfig
 * creates a Config_ from the stored context if none exists. The two factory methods build a new
 * service on every call and read the config field directly, so init or getConfig must have run
 * first. AfterLoginListener reads the login state through getConfig.
 */
package com.meldavan.qiguanbang.service;

import android.content.Context;

import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.service.login.SaveMemberInfoServiceImpl;
import com.meldavan.qiguanbang.service.login.UpdateMemberInfoServiceImpl;

public class ServiceFactory {

    private static Context context;

    private static Config_ config;

    public static void init(Context c) {
        context = c;
        config = new Config_(c);
    }

    public static Config_ getConfig() {
        if (config == null) {
            config = new Config_(context);
        }
        return config;
    }

    public static Context getContext() {
        return context;
    }

    public static UpdateMemberInfoServiceImpl getUpdateMemberInfoServiceImpl() {
        return new UpdateMemberInfoServiceImpl(context, config);
    }

    public static SaveMemberInfoServiceImpl getSaveMemberInfoServiceImpl() {
        return new SaveMemberInfoServiceImpl(config);
    }
}
