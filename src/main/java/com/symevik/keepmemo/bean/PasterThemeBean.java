/*
 * Describes one paster theme with five fields: a theme name, a font color as text, an int resource
 * id, a vip int and a selected flag. equals and hashCode depend only on the theme name, so lists
 * and hash sets treat beans that share a theme as the same entry.
 */
package com.symevik.keepmemo.bean;

import java.io.Serializable;

public class PasterThemeBean implements Serializable {
    private String fontColor;
    private int pasterFontResId;
    private String pasterTheme;
    private int pasterVip;
    private boolean isSelected;
    /**
     * Only pasterTheme is compared, so two beans with the same theme but different colors or
     * selection are equal. The getClass check rules out subclasses, and two null themes count as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj==null) return false;
        if(getClass()!=obj.getClass()) return false;
        PasterThemeBean b = (PasterThemeBean) obj;
        if(pasterTheme==null ? b.pasterTheme!=null : !pasterTheme.equals(b.pasterTheme)) return false;
        return true;
    }

    /**
     * Hashes only pasterTheme, which keeps it consistent with equals; a null theme hashes to 0.
     */
    @Override
    public int hashCode() {
        return pasterTheme == null ? 0 : pasterTheme.hashCode();
    }

    public String getFontColor() {
        return fontColor;
    }

    public int getPasterFontResId() {
        return pasterFontResId;
    }

    public String getPasterTheme() {
        return pasterTheme;
    }

    public int getPasterVip() {
        return pasterVip;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setPasterFontResId(int pasterFontResId) {
        this.pasterFontResId = pasterFontResId;
    }

    public void setPasterTheme(String pasterTheme) {
        this.pasterTheme = pasterTheme;
    }

    public void setPasterVip(int pasterVip) {
        this.pasterVip = pasterVip;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
