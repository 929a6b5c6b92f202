package com.meldavan.qiguanbang.entity.news;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Description: 频道

 */
@DatabaseTable(tableName = "tb_channel")
public class Channel implements Serializable {

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String cover;

    /**频道排序**/
    @DatabaseField
    private int orderPos;

    @DatabaseField
    private int isEditable;

    @DatabaseField
    private int catalog; //1 为 已订阅频道 和 推荐频道，2为 其他频道


    @DatabaseField
    private int isSubscribe;

    private String initial;// 频道名称拼音首字母缩写


    /**频道标记，未订阅**/
    public static final int SUBSCRIBE_OFF = 2;

    /**频道标记，已订阅**/
    public static final int SUBSCRIBE_ON = 1;


    /**频道分类，已订阅或改为一定要订阅的**/
    public static final int CATALOG_SUBSCRIBE = 1;

    /**频道分类，其他**/
    public static final int CATALOG_OTHER = 2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String title) {
        this.name = title;
    }

    public int getOrderPos() {
        return orderPos;
    }

    public void setOrderPos(int orderPos) {
        this.orderPos = orderPos;
    }

    public int getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public int getCatalog() {
        return catalog;
    }

    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    @Override
    public String toString() {
        return "Channel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", orderPos=" + orderPos +
                ", isEditable=" + isEditable +
                ", catalog=" + catalog +
                ", isSubscribe=" + isSubscribe +
                ", initial='" + initial + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        Channel c = (Channel) o;
        return (this.getId() == c.getId());
    }

    @Override
    public int hashCode() {
        return getId();
    }
}
