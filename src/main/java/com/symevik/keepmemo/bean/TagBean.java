package com.symevik.keepmemo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The tags shown on a note picture, with their colour, whether they are hidden (0 shown, 1
 * hidden) and the picture's position in the list.
 */
public class TagBean implements Serializable {

    private List<String> tags;

    private int colorIndex;

    private int hideTag;

    private int listPosition;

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
}
