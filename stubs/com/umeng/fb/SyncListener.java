// Stand-in for the Umeng feedback SDK's sync listener: told the user replies just sent and the
// developer replies just received.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    void onSendUserReply(List<Reply> replyList);

    void onReceiveDevReply(List<Reply> replyList);
}
