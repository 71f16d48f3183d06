/*
 * Stores one memo as a BmobObject subclass: an int id, a title, content text, a creation
 * timestamp, date and time strings, an int status and a path for a tip sound. Every field is
 * public and has a getter and setter that store or return it unchanged.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class KMemo extends BmobObject {

    /**
     * 备忘录的ID
     */
    public int memoID;
    /**
     * 备忘录的标题
     */
    public String memoTitle;
    /**
     * 备忘录的内容
     */
    public String cont;

    /**
     * 创建的时间
     */
    public long createTime;
    /**
     * 日期
     */
    public String date;

    /**
     * 时间
     */
    public String time;
    /**
     * 备忘录的状态
     */
    public int status;

    /**
     * 提示音路径
     */
    public String tipMusicPath;

    /**
     * memoID is an int set by callers and kept apart from the object id inherited from BmobObject;
     * nothing here ties the two together.
     */
    public void setMemoID(int memoID) {
        this.memoID = memoID;
    }

    public void setMemoTitle(String memoTitle) {
        this.memoTitle = memoTitle;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    /**
     * date, time and createTime are stored separately, and none is derived from another, so
     * callers set each one.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * tipMusicPath is a plain string, and it is not checked here for form or existence.
     */
    public void setTipMusicPath(String tipMusicPath) {
        this.tipMusicPath = tipMusicPath;
    }


    public int getMemoID() {
        return memoID;
    }

    public String getMemoTitle() {
        return memoTitle;
    }

    public String getCont() {
        return cont;
    }

    public long getCreateTime() {
        return createTime;
    }



    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getTipMusicPath() {
        return tipMusicPath;
    }

}
