package com.symevik.keepmemo.bean;

/**
 * Whether a person is a real human body, e.g. 正常人体.
 */
public class PersionMan {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
