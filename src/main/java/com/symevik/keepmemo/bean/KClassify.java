/*
 * Represents an account category as a BmobObject subclass with an id, a name and two flags, isMine
 * and isSelected. Its object id is redirected into classifyId, and equality and hashing both use
 * only that id, so instances behave as the same key in hash-based collections whatever their flags
 * or names.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class KClassify extends BmobObject {

    /**
     * 账目分类ID
     */
    public String classifyId;
    /**
     * 账目名称
     */
    public String kcName;



    public boolean isMine;
    public boolean isSelected;


    /**
     * Overrides the inherited object id so that setObjectId and setClassifyId write the same
     * field; this method does not call the superclass, so BmobObject's own object id is not set
     * here.
     */
    @Override
    public void setObjectId(String objectId) {
        this.classifyId = objectId;
    }

    /**
     * Returns classifyId, so getObjectId and getClassifyId always give the same value.
     */
    @Override
    public String getObjectId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setKcName(String kcName) {
        this.kcName = kcName;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public boolean isMine() {
        return isMine;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getKcName() {
        return kcName;
    }

    /**
     * Equality depends only on classifyId. isMine, isSelected and kcName are ignored, and a
     * subclass instance never matches. Two unset classifyIds are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        KClassify other = (KClassify) obj;
        if (classifyId == null ? other.classifyId != null : !classifyId.equals(other.classifyId)) {
            return false;
        }
        return true;
    }

    /**
     * Agrees with equals: equal ids give equal hashes, and a null id hashes to 0, the same as
     * every other instance with a null id.
     */
    @Override
    public int hashCode() {
        return classifyId == null ? 0 : classifyId.hashCode();
    }
}
