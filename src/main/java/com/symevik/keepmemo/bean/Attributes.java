/*
 * Groups three sub-objects, a PersionAge, a PersionMan and an Orientation, under one holder with
 * plain getters and setters. Each field stays null until set, and the class neither extends
 * BmobObject nor implements Serializable.
 */
package com.symevik.keepmemo.bean;

public class Attributes {
    private PersionAge age;
    private PersionMan is_human;
    private Orientation orientation;

    public PersionAge getAge() {
        return age;
    }

    public PersionMan getIs_human() {
        return is_human;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setAge(PersionAge age) {
        this.age = age;
    }

    public void setIs_human(PersionMan is_human) {
        this.is_human = is_human;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
