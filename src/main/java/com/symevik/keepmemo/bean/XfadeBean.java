/*
 * Stores one Bmob record with an xfadeFile string, an xfadeName string and an isSelected flag. The
 * flag starts false and, like the other fields, is public and can also be set through its setter.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class XfadeBean extends BmobObject {
    public boolean isSelected;
    public String xfadeFile;
    public String xfadeName;

    public String getXfadeFile() {
        return xfadeFile;
    }

    public String getXfadeName() {
        return xfadeName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setXfadeFile(String xfadeFile) {
        this.xfadeFile = xfadeFile;
    }

    public void setXfadeName(String xfadeName) {
        this.xfadeName = xfadeName;
    }
}
