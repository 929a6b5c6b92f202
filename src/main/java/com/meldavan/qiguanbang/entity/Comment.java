/*
 * Plain data holder for a comment, with getters and setters and no logic. author can be replaced
 * through setAuthor, while replier is final and has no setter, so the Member made here is only
 * ever changed through getReplier().
 */
package com.meldavan.qiguanbang.entity;

import java.io.Serializable;

/**
 * A comment. author and replier start as empty members, so a parser can fill them in place.
 */
public class Comment implements Serializable {
    private int id;
    /**
     * Non-null unless setAuthor(null) is called; filling getAuthor() writes into this same
     * instance.
     */
    private Member author = new Member();
    /** 被回复的人 **/
    private final Member replier = new Member();
    private String content;
    private long time;
    /** 1 为已点赞 **/
    private int isLike;
    private int likeCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Member getAuthor() {
        return author;
    }

    public void setAuthor(Member author) {
        this.author = author;
    }

    public Member getReplier() {
        return replier;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
