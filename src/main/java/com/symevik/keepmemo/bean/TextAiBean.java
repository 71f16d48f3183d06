/*
 * Groups two ints (logoAdd, resultWordsNum), a list of strings named styl, and four strings (text,
 * prompt, prom, resolu) in one Serializable object. The fields have package access, so classes in
 * this package can use them directly, while other code goes through the getters and setters.
 */
package com.symevik.keepmemo.bean;

import java.io.Serializable;
import java.util.List;

public class TextAiBean implements Serializable {
    int logoAdd;
    int resultWordsNum;
    /**
     * getStyl returns this same list object, or null if setStyl was never called.
     */
    List<String> styl ;
    String prompt;
    String text ;
    String resolu;
    String prom;

    public int getLogoAdd() {
        return logoAdd;
    }

    public String getProm() {
        return prom;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getResolu() {
        return resolu;
    }

    public int getResultWordsNum() {
        return resultWordsNum;
    }

    public List<String> getStyl() {
        return styl;
    }

    public String getText() {
        return text;
    }

    public void setLogoAdd(int logoAdd) {
        this.logoAdd = logoAdd;
    }

    public void setProm(String prom) {
        this.prom = prom;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setResolu(String resolu) {
        this.resolu = resolu;
    }

    public void setResultWordsNum(int resultWordsNum) {
        this.resultWordsNum = resultWordsNum;
    }

    public void setStyl(List<String> styl) {
        this.styl = styl;
    }

    public void setText(String text) {
        this.text = text;
    }
}
