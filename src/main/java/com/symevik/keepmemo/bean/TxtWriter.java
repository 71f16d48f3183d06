/*
 * Stores one Bmob record that pairs keyWords and an int txtLength with a resultTxt string. The
 * values are kept only as plain fields, and nothing here ties txtLength to the real length of
 * resultTxt.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class TxtWriter extends BmobObject {
    public String keyWords;
    public int  txtLength;
    public String resultTxt;

    public String getKeyWords() {
        return keyWords;
    }
    public String getResultTxt() {
        return resultTxt;
    }
    public int getTxtLength() {
        return txtLength;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
    public void setResultTxt(String resultTxt) {
        this.resultTxt = resultTxt;
    }
    public void setTxtLength(int txtLength) {
        this.txtLength = txtLength;
    }
}
