/*
 * Stores one ledger entry as a BmobObject subclass: a category id and name, a use note and a
 * description, an integer amount, a creation timestamp, a date string, a month string and an int
 * type. Each field is public and has a matching getter and setter that store or return it
 * unchanged.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class KAccount extends BmobObject {

    /**
     * 账目分类ID
     */
    public String kcObjectId;

    /**
     * 账目分类名称
     */
    public String kcName;

    /**
     * 账目备注用处
     */
    public String kaUse;

    /**
     * 账目备注信息
     */
    public String kaMemoDesc;

    /**
     * 账目金额
     */
    public int kaAmount;

    /**
     * 创建的时间
     */
    public long createTime;

    /**
     * 日期
     */
    public String date;

    /**
     * 月份
     */
    public String dateMonth;

    /**
     * 类型
     */
    public int type;

    /**
     * The category is kept as both an id and a name; setKcObjectId and setKcName are independent,
     * so changing one leaves the other as it was.
     */
    public void setKcObjectId(String kcObjectId) {
        this.kcObjectId = kcObjectId;
    }

    public void setKcName(String kcName) {
        this.kcName = kcName;
    }

    public void setKaUse(String kaUse) {
        this.kaUse = kaUse;
    }

    public void setKaMemoDesc(String kaMemoDesc) {
        this.kaMemoDesc = kaMemoDesc;
    }

    /**
     * kaAmount is an int, so it holds whole numbers only, and its sign and range are not checked
     * here.
     */
    public void setKaAmount(int kaAmount) {
        this.kaAmount = kaAmount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * date and dateMonth are separate strings; setting one does not update the other, so callers
     * must keep them matching when both are used.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setDateMonth(String dateMonth) {
        this.dateMonth = dateMonth;
    }

    /**
     * type is a plain int that reads 0 until set; no values are checked here.
     */
    public void setType(int type) {
        this.type = type;
    }


    public String getKcObjectId() {
        return kcObjectId;
    }

    public String getKcName() {
        return kcName;
    }

    public String getKaUse() {
        return kaUse;
    }

    public String getKaMemoDesc() {
        return kaMemoDesc;
    }

    public int getKaAmount() {
        return kaAmount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public String getDateMonth() {
        return dateMonth;
    }

    public int getType() {
        return type;
    }
}
