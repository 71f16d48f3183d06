/*
 * Describes one task as a BmobObject subclass: a coin reward, toast and button strings, an int tag
 * with a string tagV, total and current counts, an int type, and creation and update timestamps.
 * The constructor fills all fields at once, and the setters and getters then change or read them
 * one at a time.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class MineTask extends BmobObject {

    /**
     * 任务总次数
     */
    public int totalTimes;
    /**
     * 当前任务次数
     */
    public int currentTimes;
    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * 创建的时间
     */
    public long createTime;


    /**
     * 奖励金币
     */
    public int coin;

    public String toast;
    public String btn;
    public int tag;
    public String tagV;



    /**
     * 任务类型
     */
    public int type;

    /**
     * Being the only constructor, it means Java supplies no no-argument one; every instance is
     * built with all ten values in the order coin, toast, btn, tag, tagV, totalTimes,
     * currentTimes, type, createTime, updateTime. Swapping two of the int or long arguments still
     * compiles.
     */
    public MineTask(int coin, String toast, String btn, int tag, String tagV,
                    int totalTimes, int currentTimes, int type, long createTime, long updateTime) {
        this.coin = coin;
        this.toast = toast;
        this.btn = btn;
        this.tag = tag;
        this.tagV = tagV;

        this.totalTimes = totalTimes;
        this.currentTimes = currentTimes;
        this.type = type;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }


    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    /**
     * Stores the count as given; it is not compared with totalTimes, and updateTime is not
     * changed.
     */
    public void setCurrentTimes(int currentTimes) {
        this.currentTimes = currentTimes;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    /**
     * tag and tagV are stored apart, and setting one never touches the other.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTagV(String tagV) {
        this.tagV = tagV;
    }

    public int getCoin() {
        return coin;
    }

    public String getToast() {
        return toast;
    }

    public String getBtn() {
        return btn;
    }

    public int getTag() {
        return tag;
    }

    public String getTagV() {
        return tagV;
    }


    public int getTotalTimes() {
        return totalTimes;
    }

    public int getCurrentTimes() {
        return currentTimes;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }
}
