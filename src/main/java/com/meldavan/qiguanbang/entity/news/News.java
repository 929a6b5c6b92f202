/*
 * Carries one article for lists and detail pages: id, title, cover images, source, time, tag,
 * counters and url. cover and coverList are separate fields, so a parser must fill both; nothing
 * here derives the first cover from the list. All values are stored as set, without checks.
 */
package com.meldavan.qiguanbang.entity.news;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 文章
 */
public class News implements Serializable {

    private String id;
    private String title;
    /** 第一张封面图 **/
    private String cover;
    /**
     * Every cover image of the article. It may be null when never set, in which case only cover
     * holds an image.
     */
    private List<String> coverList;
    private String source;
    /**
     * Raw long time value as set; this class applies no unit conversion or formatting.
     */
    private long timeStamp;
    private int tag;
    private int readCount;
    /**
     * The article address is kept as a string and is not validated here.
     */
    private String url;
    private int commentCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<String> getCoverList() {
        return coverList;
    }

    public void setCoverList(List<String> coverList) {
        this.coverList = coverList;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
