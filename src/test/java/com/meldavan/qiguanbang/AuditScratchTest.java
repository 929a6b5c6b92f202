package com.meldavan.qiguanbang;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.entity.news.News;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class AuditScratchTest {
    static final String OUT = "/tmp/audit/";

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0} {1}")
    public static Collection<Object[]> params() throws Exception {
        List<Object[]> list = new ArrayList<>();
        String only = System.getProperty("audit.only");
        if (only == null || only.equals("static")) list.add(new Object[]{"static", Boolean.FALSE});
        String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), "UTF-8");
        Matcher m = Pattern.compile("<activity android:name=\"([^\"]+)\"").matcher(manifest);
        while (m.find()) {
            String n = m.group(1);
            if (n.startsWith(".")) n = "com.meldavan.qiguanbang" + n;
            if (only != null && !n.endsWith("." + only) && !n.endsWith("." + only + "_")) continue;
            list.add(new Object[]{n, Boolean.FALSE});
            list.add(new Object[]{n, Boolean.TRUE});
        }
        return list;
    }

    private final String name;
    private final boolean loggedIn;
    private final List<String> errors = new ArrayList<>();
    private Thread.UncaughtExceptionHandler old;

    public AuditScratchTest(String name, Boolean loggedIn) {
        this.name = name;
        this.loggedIn = loggedIn;
    }

    @Before
    public void setUp() throws Exception {
        new File(OUT).mkdirs();
        ShadowLog.clear();
        old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                synchronized (errors) { errors.add("UNCAUGHT on " + t.getName() + ": " + trace(e)); }
            }
        });
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        try { AppHost.finishAll(); } catch (Throwable e) { errors.add("finishAll: " + trace(e)); }
        Thread.setDefaultUncaughtExceptionHandler(old);
    }

    static String trace(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String[] lines = sw.toString().split("\n");
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (String l : lines) {
            if (n < 4 || l.contains("meldavan") || l.contains("selvovex") || l.startsWith("Caused by") || l.contains("backend.") ) {
                sb.append(l).append('\n');
            }
            n++;
            if (sb.length() > 4000) break;
        }
        return sb.toString();
    }

    static synchronized void write(String file, String text) {
        try (FileWriter w = new FileWriter(OUT + file, true)) { w.write(text); } catch (Exception ignored) { }
    }

    @Test
    public void run() throws Exception {
        if (name.equals("static")) {
            layouts();
            bindings();
            return;
        }
        if (loggedIn) {
            try { AppHost.login("13900000001"); } catch (Throwable e) { errors.add("login: " + trace(e)); }
        }
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        extras(cls.getSimpleName().replace("_", ""), intent);
        String texts = "";
        try {
            final Activity a = AppHost.launch(cls, intent);
            final long end = System.currentTimeMillis() + 1500;
            try {
                AppHost.waitUntil(new Callable<Boolean>() { public Boolean call() { return System.currentTimeMillis() > end; } });
            } catch (Throwable e) { errors.add("during load: " + trace(e)); }
            texts = AppHost.texts(a);
            if (a.isFinishing()) texts = "[FINISHING] " + texts;
            Intent next = AppHost.nextStarted();
            if (next != null) texts = "[STARTED " + next.getComponent().getShortClassName() + "] " + texts;
        } catch (Throwable e) {
            errors.add("launch: " + trace(e));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.WARN && item.throwable != null) {
                errors.add("LOG " + item.tag + ": " + item.msg + "\n" + trace(item.throwable));
            }
        }
        String key = name.replace("com.meldavan.qiguanbang.", "") + (loggedIn ? " [in]" : " [out]");
        write("activities.txt", "=== " + key + (errors.isEmpty() ? " OK" : " FAIL " + errors.size()) + "\n  TEXT: "
                + (texts.length() > 300 ? texts.substring(0, 300) : texts) + "\n");
        for (String e : errors) write("activities.txt", "  " + e.replace("\n", "\n    ") + "\n");
    }

    private void extras(String simple, Intent i) {
        News news = new News();
        news.setId("101");
        news.setTitle("中小企业融资新政出台，贷款门槛降低");
        news.setUrl("http://news.example/101.html");
        Channel channel = new Channel();
        channel.setId(6);
        channel.setName("汽车");
        switch (simple) {
            case "FeedDetailActivity": case "LikeMemberListActivity": i.putExtra("feedId", 2); break;
            case "FeedSearchActivity": case "PostFeedActivity": case "TopicActivity": i.putExtra("topicId", 1); break;
            case "MemberInfoActivity": i.putExtra("memberId", "2"); break;
            case "AttentionListActivity": case "FansListActivity": i.putExtra("memberId", "1"); break;
            case "ConversationBoardActivity": i.putExtra("opponentId", "2"); break;
            case "ConversationDetailActivity": i.putExtra("conversationId", "1"); break;
            case "EditCompanyActivity": i.putExtra("data", "伟业商贸"); break;
            case "EditDepartmentActivity": i.putExtra("data", "销售部"); break;
            case "EditDutyActivity": i.putExtra("data", "经理"); break;
            case "NewsCommentListActivity": i.putExtra("newsId", "101"); break;
            case "NewsDetailActivity": case "NewsDetailByUriActivity": i.putExtra("news", news); break;
            case "QaListActivity": case "VideoListActivity": i.putExtra("channelId", 1); break;
            case "ChannelDetailActivity": i.putExtra("channel", channel); break;
            case "GradingIndustryFilterActivity": i.putStringArrayListExtra("selectedIndustryNameList", new ArrayList<>(Arrays.asList("零售"))); break;
            case "WebImageViewPagerActivity": i.putExtra("imageUrls", new String[]{"http://img.example/feed/2a.png", "http://img.example/feed/2b.png"}); i.putExtra("page", 0); break;
            case "WebViewActivity": i.putExtra("title", "金币规则"); i.putExtra("url", "http://merchant.example/20150813/gold.html"); break;
            case "SimpleDetailActivity": i.putExtra("title", "t"); i.putExtra("extraShareTargetUrl", "http://news.example/101.html"); i.putExtra("extraShareTitle", "t"); break;
            case "PhotoSelectorActivity": i.putExtra("key_max", 9); break;
            default:
        }
    }

    private AppCompatActivity themed() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.AppTheme);
        c.setup();
        return c.get();
    }

    private final Map<String, View> inflated = new HashMap<>();

    private View inflate(AppCompatActivity a, String layout) throws Exception {
        if (inflated.containsKey(layout)) return inflated.get(layout);
        int id = R.layout.class.getField(layout).getInt(null);
        FrameLayout parent = new FrameLayout(a);
        String xml = new String(Files.readAllBytes(new File("src/main/res/layout/" + layout + ".xml").toPath()), "UTF-8");
        View v;
        if (xml.contains("<merge")) {
            a.getLayoutInflater().inflate(id, parent, true);
            v = parent;
        } else {
            v = a.getLayoutInflater().inflate(id, parent, false);
        }
        inflated.put(layout, v);
        return v;
    }

    private void layouts() throws Exception {
        AppCompatActivity a = themed();
        StringBuilder sb = new StringBuilder();
        for (String f : new File("src/main/res/layout").list()) {
            String layout = f.replace(".xml", "");
            try {
                inflate(a, layout);
            } catch (Throwable e) {
                sb.append("LAYOUT ").append(layout).append(": ").append(trace(e)).append('\n');
            }
        }
        sb.append("layouts done\n");
        write("static.txt", sb.toString());
    }

    private void bindings() throws Exception {
        AppCompatActivity a = themed();
        StringBuilder sb = new StringBuilder();
        for (String line : Files.readAllLines(new File(OUT + "bindings.tsv").toPath())) {
            String[] p = line.split("\t", -1);
            String where = p[0], kind = p[1], id = p[2], mode = p[5];
            Class<?> type = null;
            for (String c : p[3].split(",")) {
                try { type = Class.forName(c, false, getClass().getClassLoader()); break; } catch (Throwable ignored) { }
            }
            if (type == null) { sb.append("TYPE? ").append(line).append('\n'); continue; }
            int rid;
            try { rid = R.id.class.getField(id).getInt(null); } catch (NoSuchFieldException e) {
                sb.append("NO R.id.").append(id).append(" ").append(where).append(" ").append(kind).append('\n'); continue;
            }
            if (p[4].isEmpty()) { sb.append("NO LAYOUT ").append(where).append(" ").append(id).append('\n'); continue; }
            List<String> ok = new ArrayList<>(), missing = new ArrayList<>(), wrong = new ArrayList<>();
            for (String layout : p[4].split(",")) {
                View root;
                try { root = inflate(a, layout); } catch (Throwable e) { sb.append("INFLATE-FAIL ").append(layout).append('\n'); continue; }
                List<View> found = new ArrayList<>();
                find(root, rid, found);
                if (found.isEmpty()) missing.add(layout);
                else if (!type.isInstance(found.get(0))) wrong.add(layout + "(" + found.get(0).getClass().getName() + ")");
                else ok.add(layout);
            }
            boolean bad = !wrong.isEmpty() || (mode.equals("each") ? !missing.isEmpty() : ok.isEmpty());
            if (bad) {
                sb.append("BAD ").append(where).append(" ").append(kind).append(" id=").append(id).append(" as ").append(type.getSimpleName())
                        .append(" ok=").append(ok).append(" missing=").append(missing).append(" wrong=").append(wrong).append(" mode=").append(mode).append('\n');
            }
        }
        sb.append("bindings done\n");
        write("static.txt", sb.toString());
    }

    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), id, out);
        }
    }
}
