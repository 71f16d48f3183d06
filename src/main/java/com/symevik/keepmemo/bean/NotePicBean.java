/*
 * Describes one picture in a note as a Serializable bean: a type, a remote url, a local url, a
 * selection flag, a list of tag strings, a list of TagBean objects, and a color index, hide
 * setting, list position and text. All fields are private behind plain accessors, except that
 * getLocalUrl turns null into an empty string. Equality compares only notePicUrl.
 */
package com.symevik.keepmemo.bean;

import java.io.Serializable;
import java.util.List;

public class NotePicBean implements Serializable {

    /**
     * 笔记图片的类型
     */
    private int notePicType;

    /**
     * 笔记图片url
     */
    private String notePicUrl;


    /**
     * 本地图片的url
     */
    private String localUrl;

    private boolean isSelected;

    /**
     * 图片的标签，及其颜色、隐藏方式、列表位置和文字
     */
    private List<String> tags;

    /**
     * colorIndex, hideTag and listPosition are ints that read 0 until set.
     */
    private int colorIndex;

    private int hideTag;

    private int listPosition;

    private String notePicText;

    /**
     * tagList and tags are separate lists, and setting one does not update the other; each setter
     * keeps the list reference it is given.
     */
    private List<TagBean> tagList;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getHideTag() {
        return hideTag;
    }

    public void setHideTag(int hideTag) {
        this.hideTag = hideTag;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public String getNotePicText() {
        return notePicText;
    }

    public void setNotePicText(String notePicText) {
        this.notePicText = notePicText;
    }

    public List<TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagBean> tagList) {
        this.tagList = tagList;
    }

    public void setNotePicType(int notePicType) {
        this.notePicType = notePicType;
    }

    public void setNotePicUrl(String notePicUrl) {
        this.notePicUrl = notePicUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getNotePicType() {
        return notePicType;
    }

    public String getNotePicUrl() {
        return notePicUrl;
    }

    /**
     * Replaces a null localUrl with an empty string and stores it, so this getter changes state on
     * its first call and never returns null; later reads, and serialization after that, see the
     * empty string.
     */
    public String getLocalUrl() {
        if(localUrl == null) {
            localUrl = "";
        }
        return localUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }


    /**
     * Two beans are equal only when they are the same class and have equal notePicUrl; type, local
     * url, tags and selection are ignored. This bean's notePicUrl must be non-null, since it is
     * dereferenced, while a null url on the other bean gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        NotePicBean other = (NotePicBean) obj;
        if (this.notePicUrl.equals(other.notePicUrl) == false) {
            return false;
        }
        return true;
    }
}
