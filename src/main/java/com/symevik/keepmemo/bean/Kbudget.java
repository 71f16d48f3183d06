/*
 * Stores a budget as a BmobObject subclass: an int type, an int budget amount, a creation
 * timestamp and a month string. The fields are public with plain accessors that store and return
 * values unchanged.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class Kbudget extends BmobObject {

    /**
     * 类型
     */
    public int type;
    /**
     * 预算的额度
     */
    public int budgetValue;
    /**
     * 创建的时间
     */
    public long createTime;

    /**
     * 月份
     */
    public String month;


    public void setType(int type) {
        this.type = type;
    }


    /**
     * budgetValue is an int, so it holds whole numbers only, and it is not checked for sign or
     * range.
     */
    public void setBudgetValue(int budgetValue) {
        this.budgetValue = budgetValue;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * month is a free-form string; its format is not checked here.
     */
    public void setMonth(String month) {
        this.month = month;
    }


    public int getType() {
        return type;
    }



    public int getBudgetValue() {
        return budgetValue;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMonth() {
        return month;
    }
}
