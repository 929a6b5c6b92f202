package com.meldavan.qiguanbang.entity.community;

import com.meldavan.qiguanbang.entity.Member;

import java.io.Serializable;

/**
 * A community message: a like of or a reply to a post. Types 1 and 3 are likes, other types
 * replies. creator starts as an empty member, so a parser can fill it in place.
 */
public class CommunityMsg implements Serializable {
    private int type;
    private Member creator = new Member();
    private String content;
    private int commentId;
    /** 所引用帖子的id **/
    private int quoteFeedId;
    private String quoteContent;
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Member getCreator() {
        return creator;
    }

    public void setCreator(Member creator) {
        this.creator = creator;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getQuoteFeedId() {
        return quoteFeedId;
    }

    public void setQuoteFeedId(int quoteFeedId) {
        this.quoteFeedId = quoteFeedId;
    }

    public String getQuoteContent() {
        return quoteContent;
    }

    public void setQuoteContent(String quoteContent) {
        this.quoteContent = quoteContent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
