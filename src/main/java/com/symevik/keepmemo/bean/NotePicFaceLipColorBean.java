/*
 * Holds one lip color choice as a Serializable bean: red, green and blue ints plus a selection
 * flag, all private behind plain accessors. There is no alpha channel here, unlike FaceModelReq,
 * and no equals override, so two beans with the same color compare by identity.
 */
package com.symevik.keepmemo.bean;

import java.io.Serializable;

public class NotePicFaceLipColorBean implements Serializable {

    /**
     * 染唇色R 数值
     */
    private int faceLipColorR;
    /**
     * 染唇色G 数值
     */
    private int faceLipColorG;
    /**
     * 染唇色B 数值
     */
    private int faceLipColorB;

    private boolean isSelected;



    /**
     * Each channel value is stored as given, with no clamping to a range.
     */
    public void setFaceLipColorR(int faceLipColorR) {
        this.faceLipColorR = faceLipColorR;
    }

    public void setFaceLipColorG(int faceLipColorG) {
        this.faceLipColorG = faceLipColorG;
    }

    public void setFaceLipColorB(int faceLipColorB) {
        this.faceLipColorB = faceLipColorB;
    }


    public int getFaceLipColorR() {
        return faceLipColorR;
    }

    public int getFaceLipColorG() {
        return faceLipColorG;
    }

    public int getFaceLipColorB() {
        return faceLipColorB;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
