/*
 * Pairs a list of PersionInfo with a separate int count. Setting one does not change the other, so
 * person_num need not match the list's size.
 */
package com.symevik.keepmemo.bean;

import java.util.ArrayList;

public class PersionNumInfo {
    private ArrayList<PersionInfo> person_info;
    private int person_num;

    public ArrayList<PersionInfo> getPerson_info() {
        return person_info;
    }

    public int getPerson_num() {
        return person_num;
    }

    public void setPerson_info(ArrayList<PersionInfo> person_info) {
        this.person_info = person_info;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }
}
