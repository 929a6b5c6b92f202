/*
 * Serializable share-menu entry carrying an int id, a display name and an int image resource id.
 * The string constants are the display names for the share targets and for the add and remove
 * favorite actions.
 */
package com.meldavan.qiguanbang.entity;

import java.io.Serializable;

public class SharePlatForm implements Serializable {
    public static final String SINA = "微博";
    public static final String QQ = "QQ";
    public static final String WECHAT = "微信";
    public static final String CIRCLE = "朋友圈";
    public static final String LINK = "复制链接";
    public static final String ORGANIZATION = "机构朋友圈";
    public static final String MESSAGE = "短信";
    public static final String ADD_FAVORITE = "收藏";
    public static final String REMOVE_FAVORITE = "取消收藏";

    private int id;
    private String name;
    /**
     * Holds an Android resource id as an int, not the image itself.
     */
    private int imgRes;

    public SharePlatForm() {

    }

    /**
     * Sets all three fields at once; the no-argument constructor leaves name null and both ints at
     * 0.
     */
    public SharePlatForm(int id, String name, int imgRes) {
        this.id = id;
        this.name = name;
        this.imgRes = imgRes;
    }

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

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

}
