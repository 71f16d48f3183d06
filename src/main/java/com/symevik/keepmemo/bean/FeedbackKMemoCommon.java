package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

/**
 * Stores one feedback entry as a BmobObject subclass: the feedback text and a reference to the
 * User who sent it. Both are public fields with plain accessors, and user stays null until setUser
 * is called.
 */
public class FeedbackKMemoCommon extends BmobObject {

    /**
     * 用户
     */
    public User user;
    /**
     * 反馈内容
     */
    public String feedbackCont;

    public void setFeedbackCont(String feedbackCont) {
        this.feedbackCont = feedbackCont;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getFeedbackCont() {
        return feedbackCont;
    }

    public User getUser() {
        return user;
    }
}
