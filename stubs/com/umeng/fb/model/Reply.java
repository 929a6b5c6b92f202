// Stand-in for the Umeng feedback SDK's reply: one message of a feedback conversation.
package com.umeng.fb.model;

public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";

    private final String content;
    private final String type;
    private boolean sent;

    public Reply(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public boolean isSent() {
        return sent;
    }

    void setSent() {
        sent = true;
    }
}
