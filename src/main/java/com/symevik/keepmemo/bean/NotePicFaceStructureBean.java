/*
 * Holds one face-structure option as a Serializable bean: a name, an int position and a selection
 * flag behind plain accessors. equals compares only the name, so two options with the same name
 * but different positions or selection match.
 */
package com.symevik.keepmemo.bean;

import java.io.Serializable;

public class NotePicFaceStructureBean implements Serializable {

    private String faceStructureName;

    private int faceStructurePosition;


    private boolean isSelected;



    public void setFaceStructureName(String faceStructureName) {
        this.faceStructureName = faceStructureName;
    }

    public void setFaceStructurePosition(int faceStructurePosition) {
        this.faceStructurePosition = faceStructurePosition;
    }

    public String getFaceStructureName() {
        return faceStructureName;
    }

    public int getFaceStructurePosition() {
        return faceStructurePosition;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    /**
     * This bean's faceStructureName must be non-null, since it is dereferenced. A null argument,
     * an object of another class, or a null name on the other bean gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        NotePicFaceStructureBean other = (NotePicFaceStructureBean) obj;
        if (this.faceStructureName.equals(other.faceStructureName) == false) {
            return false;
        }
        return true;
    }
}
