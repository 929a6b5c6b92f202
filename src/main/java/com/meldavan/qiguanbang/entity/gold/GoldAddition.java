package com.meldavan.qiguanbang.entity.gold;

import java.io.Serializable;

public class GoldAddition implements Serializable {
    private int dayNumber;
    private int gold;

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
