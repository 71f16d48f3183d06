/*
 * Holds one wallpaper record as a BmobObject subclass: a content url and a tag string, both public
 * with plain getters and setters. Neither value is checked or parsed here.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class KWallpaper extends BmobObject {


    /**
     * 壁纸url
     */
    public String contUrl;


    /**
     * 壁纸种类
     */
    public String contTag;



    public void setContUrl(String contUrl) {
        this.contUrl = contUrl;
    }

    public void setContTag(String contTag) {
        this.contTag = contTag;
    }



    public String getContUrl() {
        return contUrl;
    }

    public String getContTag() {
        return contTag;
    }
}
