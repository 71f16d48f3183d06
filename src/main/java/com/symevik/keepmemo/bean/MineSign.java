/*
 * Stores share and ad counters as a BmobObject subclass: a total and a current count for each,
 * plus creation and update timestamps. Each setter writes one field with no other effect.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class MineSign extends BmobObject {

    /**
     * 总分享次数
     */
    public int totalShareTimes;

    /**
     * 总广告次数
     */
    public int totalAdTimes;

    /**
     * 当前分享次数
     */
    public int currentShareTimes;
    /**
     * 当前广告次数
     */
    public int currentAdTimes;

    /**
     * 创建的时间
     */
    public long createTime;


    /**
     * 更新时间
     */
    public long updateTime;



    /**
     * Totals and current counts are independent ints; no method here keeps currentShareTimes at or
     * below totalShareTimes, or the ad pair likewise, so callers must do so.
     */
    public void setTotalShareTimes(int totalShareTimes) {
        this.totalShareTimes = totalShareTimes;
    }

    public void setTotalAdTimes(int totalAdTimes) {
        this.totalAdTimes = totalAdTimes;
    }

    public void setCurrentShareTimes(int currentShareTimes) {
        this.currentShareTimes = currentShareTimes;
    }

    public void setCurrentAdTimes(int currentAdTimes) {
        this.currentAdTimes = currentAdTimes;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * No other setter touches updateTime, so changing a count leaves it as it was until this is
     * called.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public int getTotalShareTimes() {
        return totalShareTimes;
    }

    public int getTotalAdTimes() {
        return totalAdTimes;
    }

    public int getCurrentShareTimes() {
        return currentShareTimes;
    }

    public int getCurrentAdTimes() {
        return currentAdTimes;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
