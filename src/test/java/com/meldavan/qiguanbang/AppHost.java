package com.meldavan.qiguanbang;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.entity.Member;
import com.meldavan.qiguanbang.service.login.LoginServiceImpl;
import com.meldavan.qiguanbang.service.login.SaveMemberInfoServiceImpl;
import com.meldavan.qiguanbang.service.member.MemberJsonHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: starts the backend replacement before the app's process (as a
 * Robolectric plugin, ahead of each test's application), starts activities as Android would from the
 * intents that the app sends, lets the main looper run, and reads what a screen shows.
 */
public class AppHost implements TestEnvironmentLifecyclePlugin {
    public static BackendServer backend;
    private static final List<ActivityController<?>> controllers = new ArrayList<>();
    private static Application mediaStoreOf;

    /**
     * The device's media store, as far as a camera hand-off needs it: Android turns the file:// output
     * of an app that targets an SDK below 30 into the content URI that a scan gives; that URI opens
     * the file.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private final List<String> paths = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            if ("scan_file".equals(method)) {
                paths.add(arg);
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (paths.size() - 1)));
            }
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = new File(paths.get(Integer.parseInt(uri.getLastPathSegment())));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Override
    public void onSetupApplicationState() {
        try {
            backend = BackendServer.start().useAsProxy();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs a seed member in through the app's login service and stores it (and the member's local channel lists) as the login screen does. */
    public static Member login(String phone) {
        MemberJsonHandler handler = new LoginServiceImpl(RuntimeEnvironment.getApplication()).login(phone, "123456");
        new SaveMemberInfoServiceImpl(new Config_(RuntimeEnvironment.getApplication())).saveMemberData(handler.getParsedItem());
        com.meldavan.qiguanbang.action.news.ChannelActionImpl.initTbChannelFavorite(RuntimeEnvironment.getApplication());
        return handler.getParsedItem();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (mediaStoreOf != RuntimeEnvironment.getApplication()) {
            Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
            mediaStoreOf = RuntimeEnvironment.getApplication();
        }
        // On a device no reply comes before a new screen's first frame (which creates e.g. a pager's
        // fragments), so AsyncTasks started while the screen is set up run once it is drawn.
        final List<Runnable> held = new ArrayList<>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            public void execute(Runnable task) {
                held.add(task);
            }
        });
        ActivityController<T> controller;
        try {
            controller = Robolectric.buildActivity(cls, intent).setup();
        } finally {
            org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
            for (Runnable task : held) {
                android.os.AsyncTask.SERIAL_EXECUTOR.execute(task);
            }
        }
        controllers.add(controller);
        idle();
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and starts it as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity startNext() throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = nextStarted();
                return next[0] != null;
            }
        });
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return launch(cls, next[0]);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work runs on real threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the screen shows the given text. */
    public static void waitForText(final Activity activity, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that this view and its visible children show. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                sb.append(text.toString().trim()).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /**
     * Does what the web engine would for the page last loaded in the view: fetches it through the
     * proxy and reports its start, title and finish to the view's clients.
     */
    public static void loadPage(WebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        if (client != null) client.onPageStarted(view, url, null);
        if (chrome != null && title.find()) chrome.onReceivedTitle(view, title.group(1));
        if (client != null) client.onPageFinished(view, url);
        idle();
    }

    /** Closes an activity launched here as Android does on back: it is destroyed and the one launched before it resumes. */
    public static void close(Activity activity) {
        for (int i = 0; i < controllers.size(); i++) {
            if (controllers.get(i).get() == activity) {
                controllers.remove(i).pause().stop().destroy();
                if (i > 0 && !controllers.get(i - 1).get().isFinishing()) {
                    controllers.get(i - 1).pause().resume();
                }
                break;
            }
        }
        idle();
    }

    /** A user's pause before a tap that opens a screen: the app drops a start within 700 ms of the last one. */
    public static void userPause() throws InterruptedException {
        Thread.sleep(750);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void finishAll() {
        // Replies still on their way land while their screens are alive, not in the next test.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 250 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        idle();
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by the app
            }
        }
        controllers.clear();
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        // The app keeps one database helper per process; the next test gets a new app and database.
        try {
            java.lang.reflect.Field helper = com.meldavan.qiguanbang.dataBase.DatabaseHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
