package com.meldavan.qiguanbang.entity.news;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Description: 用户的频道订阅关系

 */
@DatabaseTable(tableName = ChannelFavorite.TABLE_NAME)
public class ChannelFavorite implements Serializable {

    public static final String TABLE_NAME = "tb_channel_favorite";

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String userId;

    @DatabaseField
    private int channelId;

    @DatabaseField
    private int isSubscribe;    //1为订阅状态，2为未订阅状态

    @DatabaseField
    private int orderPos;

    public ChannelFavorite() {
    }

    public ChannelFavorite(String userId, int channelId, int isSubscribe, int orderPos) {
        this.userId = userId;
        this.channelId = channelId;
        this.isSubscribe = isSubscribe;
        this.orderPos = orderPos;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public int getOrderPos() {
        return orderPos;
    }

    public void setOrderPos(int orderPos) {
        this.orderPos = orderPos;
    }

    @Override
    public String toString() {
        return "ChannelFavorite{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", channelId=" + channelId +
                ", isSubscribe=" + isSubscribe +
                ", orderPos=" + orderPos +
                '}';
    }
}
