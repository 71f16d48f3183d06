/*
 * Stores one picture filter as a BmobObject record: a name, a tag, two ints named H and S, and a
 * selected flag. Every field is public and also has a getter and setter, so other code may read or
 * write the fields either way.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class PicFilterBean extends BmobObject {
    /**
     * Starts false until setSelected is called or the field is written directly.
     */
    public boolean isSelected;
    public String picFilterName;
    public int picFilterH;
    public String picFilterTag;
    public int picFilterS;

    public int getPicFilterH() {
        return picFilterH;
    }

    public String getPicFilterName() {
        return picFilterName;
    }

    public int getPicFilterS() {
        return picFilterS;
    }

    public String getPicFilterTag() {
        return picFilterTag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setPicFilterH(int picFilterH) {
        this.picFilterH = picFilterH;
    }

    public void setPicFilterName(String picFilterName) {
        this.picFilterName = picFilterName;
    }

    public void setPicFilterS(int picFilterS) {
        this.picFilterS = picFilterS;
    }

    public void setPicFilterTag(String picFilterTag) {
        this.picFilterTag = picFilterTag;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
