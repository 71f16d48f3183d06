/*
 * Holds one video effect entry: a display name, a tag, two float parameters and whether the entry
 * is selected. The fields are public and also reachable through plain getters and setters. Nothing
 * is validated, and unset values keep Java's defaults of null, 0 and false.
 */
package com.symevik.yffmpeglib.bean;

public class VideoEffectsBean {
    public String videoEffectName;
    public String videoEffectTag;
    public float videoEffectParamsOne;
    public float videoEffectParamsTwo;

    /**
     * Selection flag that isSelected and setSelected read and write; it starts false.
     */
    public boolean isSelected;

    public String getVideoEffectName() {
        return videoEffectName;
    }

    public void setVideoEffectName(String videoEffectName) {
        this.videoEffectName = videoEffectName;
    }

    public float getVideoEffectParamsOne() {
        return videoEffectParamsOne;
    }

    public void setVideoEffectParamsOne(float videoEffectParamsOne) {
        this.videoEffectParamsOne = videoEffectParamsOne;
    }

    public float getVideoEffectParamsTwo() {
        return videoEffectParamsTwo;
    }

    public void setVideoEffectParamsTwo(float videoEffectParamsTwo) {
        this.videoEffectParamsTwo = videoEffectParamsTwo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getVideoEffectTag() {
        return videoEffectTag;
    }

    public void setVideoEffectTag(String videoEffectTag) {
        this.videoEffectTag = videoEffectTag;
    }
}
