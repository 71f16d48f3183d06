/*
 * Stores a Bmob record with three text fields (words, pyyb, texts) and two lists of further
 * WordSerch objects, list and pyybs, so entries can nest inside one another. getPyybs never
 * returns null: the first time it finds no list, it creates an empty one and keeps it. getList
 * returns whatever is stored, null included.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

import java.util.ArrayList;

public class WordSerch extends BmobObject {
    public String words;
    public String pyyb;
    public String texts;
    public ArrayList<WordSerch> list;
    public ArrayList<WordSerch> pyybs;

    public ArrayList<WordSerch> getList() {
        return list;
    }

    public String getPyyb() {
        return pyyb;
    }
    public ArrayList<WordSerch> getPyybs() {
        if(pyybs==null) pyybs = new ArrayList<>();
        return pyybs;
    }
    public String getTexts() {
        return texts;
    }
    public String getWords() {
        return words;
    }
    public void setList(ArrayList<WordSerch> list) {
        this.list = list;
    }

    public void setPyyb(String pyyb) {
        this.pyyb = pyyb;
    }

    public void setPyybs(ArrayList<WordSerch> pyybs) {
        this.pyybs = pyybs;
    }

    public void setTexts(String texts) {
        this.texts = texts;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
