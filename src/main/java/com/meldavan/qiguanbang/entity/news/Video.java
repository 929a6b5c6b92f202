/*
 * Holds one video entry as a plain serializable bean with title, cover image, source, url and a
 * time, stored as set without checks.
 */
package com.meldavan.qiguanbang.entity.news;

import java.io.Serializable;

/**
 * Description: 视频
 */
public class Video implements Serializable {

    private String title;
    private String cover;
    private String source;
    private String url;
    /**
     * A long time value, unlike the string times in GoldRecord and ExchangeRecord; this class
     * fixes no unit for it.
     */
    private long time;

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
