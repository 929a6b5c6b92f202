package com.meldavan.qiguanbang.entity.gold;

import java.io.Serializable;

/**
 * A goods exchange: the goods, the phone it was sent to, its price in gold and the time.
 */
public class ExchangeRecord implements Serializable {
    private String goodsName;
    private String phone;
    private String price;
    private String time;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
