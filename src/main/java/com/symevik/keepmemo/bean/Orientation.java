package com.symevik.keepmemo.bean;

/**
 * Which way a person faces.
 */
public class Orientation {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
