/*
 * Holds one topic as a plain serializable bean: id, name, cover, outline, a follow flag and a
 * background colour, set and read through accessors with no checks.
 */
package com.meldavan.qiguanbang.entity;

import java.io.Serializable;

/**
 * A community topic.
 */
public class Topic implements Serializable {
    /**
     * An unfilled topic keeps id 0; NewsComment relies on that to hide its topic button.
     */
    private int id;
    private String name;
    private String cover;
    /** 话题简介 **/
    private String outline;
    /** 1 为已关注 **/
    private int isAttention;
    /** 背景色，Color.parseColor 的结果 **/
    private int bgColor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
