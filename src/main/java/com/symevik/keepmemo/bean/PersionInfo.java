package com.symevik.keepmemo.bean;

/**
 * One person found in a picture.
 */
public class PersionInfo {
    private Attributes attributes;

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }
}
