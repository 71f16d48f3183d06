/*
 * Holds an engine model type and a style name as a BmobObject subclass, with a selection flag. It
 * has the same fields as AiAudioBean except result, taskId and url, all public with plain
 * accessors.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class AiAudioLanguageBean extends BmobObject {

    /**
     * 引擎模型类型
     */
    public String engineModelType;


    /**
     * 音色名称
     */
    public String styleName;
    public boolean isSelected;

    public void setEngineModelType(String engineModelType) {
        this.engineModelType = engineModelType;
    }


    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }




    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getEngineModelType() {
        return engineModelType;
    }


    public String getStyleName() {
        return styleName;
    }


    public boolean isSelected() {
        return isSelected;
    }

}
