/*
 * Records a count of invited friends together with the inviting User as a BmobObject subclass.
 * inviteFriendNum is an int that reads 0 until set; nothing here increments or bounds it, so
 * callers write the whole new count through setInviteFriendNum.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

//用户邀请好友数量表
public class InviteFriend extends BmobObject {
    /**
     * 被邀请的好友数量
     */
    public int inviteFriendNum;

    /**
     * 邀请的人
     */
    public User inviter;

    public void setInviteFriendNum(int inviteFriendNum) {
        this.inviteFriendNum = inviteFriendNum;
    }

    public void setInviter(User inviter) {
        this.inviter = inviter;
    }

    public int getInviteFriendNum() {
        return inviteFriendNum;
    }

    public User getInviter() {
        return inviter;
    }
}
