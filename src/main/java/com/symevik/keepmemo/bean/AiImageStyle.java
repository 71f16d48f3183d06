/*
 * Holds one image style as a BmobObject subclass: an int style code, a style name and a selection
 * flag. The fields are public with plain getters and setters that store and return values
 * unchanged.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class AiImageStyle extends BmobObject {

    /**
     * 风格代码
     */
    public int styleCode;


    /**
     * 风格名称
     */
    public String styleName;

    /**
     * styleCode is a primitive int, so an unset code reads 0.
     */
    public void setStyleCode(int styleCode) {
        this.styleCode = styleCode;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }


    public int getStyleCode() {
        return styleCode;
    }

    public String getStyleName() {
        return styleName;
    }

    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
