/*
 * ORMLite entity mapped to the tb_industry table, with id as its primary key and name, parentId
 * and level as columns; IndustryDao filters it by level and parentId. Only id, name and
 * isAttention have accessors here.
 */
package com.meldavan.qiguanbang.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_industry")
public class Industry implements Serializable {
    /**
     * Values stored in the level column and passed to IndustryDao.queryByLevel.
     */
    public static final int LEVEL_FIRST = 1;
    public static final int LEVEL_SECOND = 2;

    @DatabaseField(id = true)
    private int id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "parentId")
    private int parentId;
    @DatabaseField(columnName = "level")
    private int level;
    private boolean isAttention = false;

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

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    @Override
    public String toString() {
        return "id:" + id + ", name:" + name + "parentId" + parentId;
    }
}
