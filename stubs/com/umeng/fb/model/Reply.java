// Stand-in for the Umeng feedback SDK's reply: one message of a feedback conversation.
package com.umeng.fb.model;

public class Reply {
    final String content;
    private boolean sent;

    Reply(String content) {
        this.content = content;
    }

    boolean isSent() {
        return sent;
    }

    void setSent() {
        sent = true;
    }
}
