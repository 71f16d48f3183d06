package com.symevik.keepmemo.ui.fragments;

/**
 * A note picture on its way to be saved: its bytes, whether it is a file already, where its cloud
 * copy is (circle) with the text style of its caption, its background colour and its type (0 dark,
 * 1 light).
 */
public class NotePic {

    private boolean existFile;

    private byte[] bitmapByteArray;

    private String circle;

    private boolean textItalic;

    private float lineHeight;

    private int isHasBackColor;

    private int notePicType;

    public boolean isExistFile() {
        return existFile;
    }

    public void setExistFile(boolean existFile) {
        this.existFile = existFile;
    }

    public byte[] getBitmapByteArray() {
        return bitmapByteArray;
    }

    public void setBitmapByteArray(byte[] bitmapByteArray) {
        this.bitmapByteArray = bitmapByteArray;
    }

    public String getCircle() {
        return circle;
    }

    public boolean getTextItalic() {
        return textItalic;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public int getIsHasBackColor() {
        return isHasBackColor;
    }

    public void setIsHasBackColor(int isHasBackColor) {
        this.isHasBackColor = isHasBackColor;
    }

    public int getNotePicType() {
        return notePicType;
    }

    public void notePicType(int notePicType) {
        this.notePicType = notePicType;
    }
}
