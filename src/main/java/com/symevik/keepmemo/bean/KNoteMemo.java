/*
 * Stores one note as a BmobObject subclass: an int id, a title, text content with a color, a JSON
 * string of pictures, a content type, a creation timestamp, date and time strings, a status, a
 * flag, a JSON string of stickers with two sticker urls, and a video width and height. Pictures
 * and stickers are kept as strings, so any list structure has to be encoded into and decoded from
 * them outside this class. All fields except contColor are public.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class KNoteMemo extends BmobObject {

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
     * 文字内容颜色
     */
    private String contColor;

    /**
     * 图片的json字符串
     */
    public String contPics;

    public int contType;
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
     * 状态
     */
    public int status;

    public boolean isZhanKaiFlag;

    /**
     * 贴纸的json字符串
     */
    public String pasters;

    /**
     * 贴纸主题url
     */
    public String pasterThemeUrl;

    /**
     * 贴纸主题内容url
     */
    public String pasterContUrl;
    /**
     * 笔记视频的宽
     */
    public int noteVideoWidth;
    /**
     *笔记视频的高
     */
    public int noteVideoHeight;



    public void setCont(String cont) {
        this.cont = cont;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public void setMemoID(int memoID) {
        this.memoID = memoID;
    }

    public void setMemoTitle(String memoTitle) {
        this.memoTitle = memoTitle;
    }



    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }




    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * isZhanKaiFlag is a boolean that defaults to false; its accessors are named setZhanKaiFlag
     * and isZhanKaiFlag.
     */
    public void setZhanKaiFlag(boolean zhanKaiFlag) {
        isZhanKaiFlag = zhanKaiFlag;
    }

    /**
     * Replaces the whole sticker JSON string with the argument rather than adding to it.
     */
    public void setPasters(String pasters) {
        this.pasters = pasters;
    }

    /**
     * pasterThemeUrl and pasterContUrl are set independently; changing one leaves the other as it
     * was.
     */
    public void setPasterThemeUrl(String pasterThemeUrl) {
        this.pasterThemeUrl = pasterThemeUrl;
    }

    public void setPasterContUrl(String pasterContUrl) {
        this.pasterContUrl = pasterContUrl;
    }

    /**
     * contColor is the only private field, so it can be reached only through setContColor and
     * getContColor.
     */
    public void setContColor(String contColor) {
        this.contColor = contColor;
    }

    /**
     * contType is an int that reads 0 until set; no values are checked here.
     */
    public void setContType(int contType) {
        this.contType = contType;
    }

    /**
     * Stores the whole picture JSON string as given, replacing any earlier value; the parameter is
     * named contPic but writes contPics.
     */
    public void setContPics(String contPic) {
        this.contPics = contPic;
    }

    /**
     * Width and height are separate ints that default to 0, so a note whose video size was never
     * set reads 0 by 0.
     */
    public void setNoteVideoWidth(int noteVideoWidth) {
        this.noteVideoWidth = noteVideoWidth;
    }

    public void setNoteVideoHeight(int noteVideoHeight) {
        this.noteVideoHeight = noteVideoHeight;
    }


    public String getCont() {
        return cont;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public int getMemoID() {
        return memoID;
    }

    public String getMemoTitle() {
        return memoTitle;
    }


    public long getCreateTime() {
        return createTime;
    }


    public int getStatus() {
        return status;
    }

    public boolean isZhanKaiFlag() {
        return isZhanKaiFlag;
    }

    public String getPasters() {
        return pasters;
    }

    public String getPasterThemeUrl() {
        return pasterThemeUrl;
    }

    public String getPasterContUrl() {
        return pasterContUrl;
    }

    public String getContColor() {
        return contColor;
    }

    public int getContType() {
        return contType;
    }

    public String getContPics() {
        return contPics;
    }

    public int getNoteVideoWidth() {
        return noteVideoWidth;
    }

    public int getNoteVideoHeight() {
        return noteVideoHeight;
    }
}
