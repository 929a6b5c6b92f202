/*
 * Holds one item from the gold shop as a plain serializable bean: id, name, cover image and price,
 * stored as set.
 */
package com.meldavan.qiguanbang.entity.gold;

import java.io.Serializable;

/**
 * Goods that can be exchanged for gold; price is in gold.
 */
public class GoldGoods implements Serializable {
    private int id;
    private String name;
    private String cover;
    /**
     * The price is an int, whereas ExchangeRecord and GoldTask keep gold amounts as strings, so
     * this one can be compared numerically without parsing.
     */
    private int price;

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
