/*
 * Holds one task that awards gold as a plain serializable bean: id, name, type code, gold amount,
 * description and a completion flag.
 */
package com.meldavan.qiguanbang.entity.gold;

import java.io.Serializable;

/**
 * A task that earns gold.
 */
public class GoldTask implements Serializable {
    private int id;
    private String name;
    private int type;
    /**
     * The amount is kept as a string and is not parsed here.
     */
    private String gold;
    private String desc;
    /**
     * Defaults to false, so a task whose flag is never set reads as not completed.
     */
    private boolean completed;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
