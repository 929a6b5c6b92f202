package com.meldavan.qiguanbang;

import android.app.Activity;
import android.widget.TextView;

import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.activity.SplashActivity_;
import com.meldavan.qiguanbang.activity.login.MerchantLoginActivity_;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.dataBase.ChannelFavoriteDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AuditScratch2Test {
    @Before
    public void setUp() throws Exception { AppHost.startBackend(); }

    @After
    public void tearDown() { try { AppHost.finishAll(); } catch (Throwable ignored) { } }

    static void say(String s) { AuditScratchTest.write("scenario.txt", s + "\n"); }

    private Config_ config() { return new Config_(RuntimeEnvironment.getApplication()); }

    private void register() throws Exception {
        Activity main = AppHost.launch(MainActivity_.class);
        AppHost.waitForText(main, "中小企业融资新政出台，贷款门槛降低");
        Activity login = AppHost.launch(MerchantLoginActivity_.class);
        AppHost.click(login, R.id.register_btn);
        final Activity reg = AppHost.startNext();
        ((TextView) reg.findViewById(R.id.name_et)).setText("赵敏");
        ((TextView) reg.findViewById(R.id.phone_et)).setText("13900000009");
        ((TextView) reg.findViewById(R.id.password_et)).setText("123456");
        AppHost.click(reg, R.id.sheet_img);
        AppHost.click(reg, R.id.code_btn);
        AppHost.waitUntil(new Callable<Boolean>() { public Boolean call() { return BackendServer.lastCode("13900000009") != null; } });
        ((TextView) reg.findViewById(R.id.code_et)).setText(BackendServer.lastCode("13900000009"));
        AppHost.click(reg, R.id.register_btn);
        AppHost.waitUntil(new Callable<Boolean>() { public Boolean call() { return config().isLogin().get(); } });
        say("registered id=" + config().userId().get() + " local subscribed=" + new ChannelFavoriteDao(reg).getSubscribeList(config().userId().get()).size()
                + " main texts: " + AppHost.texts(main).substring(0, Math.min(80, AppHost.texts(main).length())));
    }

    private void restart(String what) {
        try {
            RuntimeEnvironment.getApplication().onCreate();
            config().edit().isFirstGuideFinished().put(true).apply();
            AppHost.launch(SplashActivity_.class);
            Activity main = AppHost.startNext();
            final long end = System.currentTimeMillis() + 1500;
            AppHost.waitUntil(new Callable<Boolean>() { public Boolean call() { return System.currentTimeMillis() > end; } });
            say(what + ": restart OK, main shows: " + AppHost.texts(main).substring(0, Math.min(120, AppHost.texts(main).length())));
        } catch (Throwable e) {
            say(what + ": restart CRASH " + AuditScratchTest.trace(e));
        }
    }

    @Test
    public void registerThenRestart() throws Exception {
        register();
        restart("A register+restart online");
    }

    @Test
    public void registerThenRestartOffline() throws Exception {
        register();
        AppHost.backend.stop();
        AppHost.backend = null;
        restart("C register+restart offline");
    }

    @Test
    public void registerChannelManagerThenRestart() throws Exception {
        register();
        Activity cm = AppHost.launch(com.meldavan.qiguanbang.activity.news.channel.ChannelManagerActivity_.class);
        say("B channel manager shows: " + AppHost.texts(cm));
        AppHost.click(cm, R.id.cancel_btn);
        AppHost.waitUntil(new Callable<Boolean>() { public Boolean call() { return true; } });
        Thread.sleep(1000);
        AppHost.idle();
        say("B after cancel: finishing=" + cm.isFinishing());
        restart("B register+channel manager cancel+restart online");
    }
}
