package com.meldavan.qiguanbang.entity.gold;

import java.io.Serializable;

public class GoldInfo implements Serializable {
    private int continuousLoginDays;
    private int todayGold;
    private int totalGold;

    public int getContinuousLoginDays() {
        return continuousLoginDays;
    }

    public void setContinuousLoginDays(int continuousLoginDays) {
        this.continuousLoginDays = continuousLoginDays;
    }

    public int getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(int totalGold) {
        this.totalGold = totalGold;
    }

    public int getTodayGold() {
        return todayGold;
    }

    public void setTodayGold(int todayGold) {
        this.todayGold = todayGold;
    }
}
