// Stand-in for the Umeng feedback SDK's conversation. The user's replies are kept here; sync
// delivers the unsent ones, on a worker thread, to the feedback service (the backend replacement,
// reached through the proxy setting), marks those that it stored as sent and hands them to the
// listener on the main thread. No developer replies ever come.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Conversation {
    private static final String FEEDBACK_URL = "http://fb.umeng.example/feedback/save";

    private final List<Reply> replyList = new ArrayList<>();

    public synchronized void addUserReply(String content) {
        replyList.add(new Reply(content));
    }

    public void sync(final SyncListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Reply> sent = new ArrayList<>();
                for (Reply reply : unsent()) {
                    if (deliver(reply.content)) {
                        reply.setSent();
                        sent.add(reply);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!sent.isEmpty()) {
                            listener.onSendUserReply(sent);
                        }
                        listener.onReceiveDevReply(new ArrayList<Reply>());
                    }
                });
            }
        }).start();
    }

    private synchronized List<Reply> unsent() {
        List<Reply> unsent = new ArrayList<>();
        for (Reply reply : replyList) {
            if (!reply.isSent()) {
                unsent.add(reply);
            }
        }
        return unsent;
    }

    /** Posts one reply; true only when the service answers that it stored it. */
    private static boolean deliver(String content) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(FEEDBACK_URL).openConnection();
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(("content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
            out.close();
            Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            String answer = in.hasNext() ? in.next() : "";
            in.close();
            return new JSONObject(answer).optInt("status") == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
