package com.symevik.keepmemo.bean;

/**
 * Age band of a person, e.g. 青年.
 */
public class PersionAge {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
