/*
 * Comment subtype that adds an int feedId and an int toCommentId; both stay 0 until set.
 */
package com.meldavan.qiguanbang.entity.feed;

import com.meldavan.qiguanbang.entity.Comment;

public class FeedComment extends Comment {
    private int feedId;
    private int toCommentId;

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getToCommentId() {
        return toCommentId;
    }

    public void setToCommentId(int toCommentId) {
        this.toCommentId = toCommentId;
    }
}
