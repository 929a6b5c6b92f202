/*
 * Holds one entry of gold history as a plain serializable bean: a name, the change and a time, all
 * kept as strings.
 */
package com.meldavan.qiguanbang.entity.gold;

import java.io.Serializable;

/**
 * One change of the gold balance, such as "+5".
 */
public class GoldRecord implements Serializable {
    private String name;
    /**
     * Signed text such as "+5" rather than a number, so it must be parsed before any arithmetic.
     */
    private String goldChange;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoldChange() {
        return goldChange;
    }

    public void setGoldChange(String goldChange) {
        this.goldChange = goldChange;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
