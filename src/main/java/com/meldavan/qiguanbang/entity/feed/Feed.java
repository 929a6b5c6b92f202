/*
 * Carries one community post: author, title, body, images, topic, counters, like flag, tag and
 * time. The author starts as an empty Member, so code that fills it through getAuthor() writes
 * into that object, while setAuthor swaps in another one. Every field is stored exactly as set,
 * with no check that any count agrees with a list.
 */
package com.meldavan.qiguanbang.entity.feed;

import com.meldavan.qiguanbang.entity.Member;

import java.io.Serializable;
import java.util.List;

/**
 * A community post. author starts as an empty member, so a parser can fill it in place.
 */
public class Feed implements Serializable {
    private int id;
    private Member author = new Member();
    private String title;
    private String content;
    /**
     * Stays null if never set. imgCount is a separate value and is not derived from the size of
     * this list.
     */
    private List<String> imgList;
    private int imgCount;
    /**
     * topicId and topicName are set separately, so nothing here keeps them pointing at the same
     * topic.
     */
    private int topicId;
    private String topicName;
    private int commentCount;
    /**
     * The counts are stored as given. Changing isLike does not change likeCount here, so callers
     * must update both.
     */
    private int likeCount;
    /** 1 为已点赞 **/
    private int isLike;
    private int tag;
    /**
     * Stored as the raw long a parser sets; no unit conversion happens in this class.
     */
    private long time;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
