/*
 * Holds one voice style record as a BmobObject subclass: an engine model type, a style name, a
 * task id, a result string, a voice url and a selection flag. Every field is public and also has a
 * plain getter and setter, so reading or writing the field directly has the same effect as the
 * accessor.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class AiAudioBean extends BmobObject {

    /**
     * 引擎模型类型
     */
    public String engineModelType;


    /**
     * 结果
     */
    public String result;

    /**
     * 音色名称
     */
    public String styleName;

    /**
     * 任务ID
     */
    public long taskId;

    /**
     * 音色url
     */
    public String url;

    /**
     * Unlike the other fields, isSelected has no descriptive comment, and its accessors are named
     * setSelected and isSelected.
     */
    public boolean isSelected;

    public void setEngineModelType(String engineModelType) {
        this.engineModelType = engineModelType;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    /**
     * taskId is a primitive long, so a record whose task id was never set reads 0 rather than
     * null.
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getEngineModelType() {
        return engineModelType;
    }

    public String getResult() {
        return result;
    }

    public String getStyleName() {
        return styleName;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return isSelected;
    }

}
