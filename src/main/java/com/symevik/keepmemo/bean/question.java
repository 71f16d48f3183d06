/*
 * Describes one quiz question as a Bmob record. It holds the title, a list of option strings, the
 * correct answer, the answerer's choice, an author User, an earning int, a Long sequence, and two
 * ints named userid and aanswernum. equals compares two questions by title alone.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

import java.util.ArrayList;

public class question extends BmobObject {//答题题目类
    public String title;//题目
    public User author;//出题人
    public int earning;//出题人的收益
    public String acorrect;//正确答案
    public String mychoice;//答题者选择的答案
    /**
     * Declared as Long rather than long, so it is null until it is set.
     */
    public Long sequence;//数据顺序
    /**
     * The answer choices are kept as plain Strings. acorrect and mychoice are separate strings,
     * and nothing here checks that either one appears in this list.
     */
    public ArrayList<String> options;
    public int userid;
    public int aanswernum;
    public int getAanswernum() {
        return aanswernum;
    }
    public void setAanswernum(int aanswernum) {
        this.aanswernum = aanswernum;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * A holder for a single option string; the options field uses plain Strings rather than this
     * class.
     */
    public static class Option{
        public String option;

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }
    }
    /**
     * Only title is compared, so two questions with the same title but different options or
     * answers are equal. getClass rules out subclasses, and two null titles count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj==null) return false;
        if(getClass()!=obj.getClass()) return false;
        question b = (question) obj;
        if(title==null ? b.title!=null : !title.equals(b.title)) return false;
        return true;
    }

    public String getAcorrect() {
        return acorrect;
    }
    /**
     * getAqid and setAqid read and write the sequence field; there is no separate aqid field.
     */
    public Long getAqid() {
        return sequence;
    }
    public User getAuthor() {
        return author;
    }
    public int getEarning() {
        return earning;
    }
    public String getMychoice() {
        return mychoice;
    }
    public ArrayList<String> getOptions() {
        return options;
    }
    public String getTitle() {
        return title;
    }
    public void setAcorrect(String acorrect) {
        this.acorrect = acorrect;
    }

    public void setAqid(Long sequence) {
        this.sequence = sequence;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setEarning(int earning) {
        this.earning = earning;
    }

    public void setMychoice(String mychoice) {
        this.mychoice = mychoice;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
