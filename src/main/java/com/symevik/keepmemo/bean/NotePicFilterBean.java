/*
 * Holds one image filter option as a Serializable bean: a name, an int position and a selection
 * flag behind plain accessors. equals compares only the name, so two filters with the same name
 * but different positions or selection match.
 */
package com.symevik.keepmemo.bean;

import java.io.Serializable;

public class NotePicFilterBean implements Serializable {

    private String imageFilterName;

    private int imageFilterPosition;

    private boolean isSelected;



    public void setImageFilterName(String imageFilterName) {
        this.imageFilterName = imageFilterName;
    }

    public void setImageFilterPosition(int imageFilterPosition) {
        this.imageFilterPosition = imageFilterPosition;
    }

    public String getImageFilterName() {
        return imageFilterName;
    }

    public int getImageFilterPosition() {
        return imageFilterPosition;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    /**
     * This bean's imageFilterName must be non-null, since it is dereferenced. A null argument, an
     * object of another class, or a null name on the other bean gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        NotePicFilterBean other = (NotePicFilterBean) obj;
        if (this.imageFilterName.equals(other.imageFilterName) == false) {
            return false;
        }
        return true;
    }
}
