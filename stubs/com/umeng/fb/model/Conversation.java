// Stand-in for the Umeng feedback SDK's conversation. The user's replies are kept here; sync
// marks the unsent ones sent and hands them to the listener. No developer replies ever come.
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> replyList = new ArrayList<>();

    public void addUserReply(String content) {
        replyList.add(new Reply(content, Reply.TYPE_USER_REPLY));
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<>();
        for (Reply reply : replyList) {
            if (!reply.isSent()) {
                reply.setSent();
                sent.add(reply);
            }
        }
        listener.onSendUserReply(sent);
        listener.onReceiveDevReply(new ArrayList<Reply>());
    }
}
