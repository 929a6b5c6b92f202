package com.meldavan.qiguanbang.entity.feed;

import java.io.Serializable;

/**
 * A label that a post can be filed under.
 */
public class Label implements Serializable {
    private int id;
    private String name;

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
}
