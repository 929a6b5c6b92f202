/*
 * Holds an entry link shown with an article list: an int type code and a display name, stored as
 * set.
 */
package com.meldavan.qiguanbang.entity.news;

import java.io.Serializable;

/**
 * Description: 文章列表附带的入口链接，type 1 为问答，2 为视频
 */
public class Link implements Serializable {

    /**
     * Only types 1 and 2 are described; no other value is rejected here.
     */
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
