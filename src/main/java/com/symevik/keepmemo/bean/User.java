/*
 * Extends BmobUser with this app's own per-user fields: int counters and flags such as coin, rmb,
 * videoAdNum and inviteFriendNum, two open ids and an snsType, a display name and avatar, and a
 * long createTime. Every field is public and also has accessors, most of them plain. Two getters
 * handle null differently: getUavatar replaces it in the field, while getWxOpenId only hides it in
 * the return value.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobUser;

public class User extends BmobUser {
    public int coin;
    public String openId;
    public String wxOpenId;
    public int addIction;
    public String snsType;
    public int activeNew;
    public int videoAdNum;
    public int rmb;
    /**
     * isdelete and isNewUser are ints, not booleans; this class gives them no fixed set of values.
     */
    public int isdelete;
    public int inviteFriendNum;//好友邀请总数
    public int retentionThree;
    public int isNewUser;//是否新用户
    public String uavatar;
    public String uname;

    /**
     * Returns 0 until it is set, because createTime is a primitive long.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long createTime;

    public void setRetentionThree(int retentionThree) {
        this.retentionThree = retentionThree;
    }
    public int getInviteFriendNum() {
        return inviteFriendNum;
    }
    public void setInviteFriendNum(int inviteFriendNum) {
        this.inviteFriendNum = inviteFriendNum;
    }
    public String getUavatar() {
        // A null avatar is replaced by an empty string and stored back, so after the first call
        // the uavatar field itself is no longer null.
        if(uavatar==null) uavatar = "";
        return uavatar;
    }
    public String getUname() {
        return uname;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public void setRmb(int rmb) {
        this.rmb = rmb;
    }

    public void setUavatar(String uavatar) {
        this.uavatar = uavatar;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
   public String getWxOpenId() {
        // Unlike getUavatar, this does not write back: the field stays null and only the returned
        // value is empty, so direct reads of wxOpenId still see null.
        if(wxOpenId==null) return "";
        return wxOpenId;
    }
    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }
    public int getActiveNew() {
        return activeNew;
    }
    public int getAddIction() {
        return addIction;
    }
    public int getCoin() {
        return coin;
    }
    public int getIsNewUser() {
        return isNewUser;
    }
    public int getRetentionThree() {
        return retentionThree;
    }
    public int getRmb() {
        return rmb;
    }
    public int getVideoAdNum() {
        return videoAdNum;
    }
    public String getOpenId() {
        return openId;
    }
    public String getSnsType() {
        return snsType;
    }
    public void setActiveNew(int activeNew) {
        this.activeNew = activeNew;
    }
    public void setAddIction(int addIction) {
        this.addIction = addIction;
    }
    public void setCoin(int coin) {
        this.coin = coin;
    }
    public void setOpenId(String openId) {
        this.openId = openId;
    }
    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }
    public void setVideoAdNum(int videoAdNum) {
        this.videoAdNum = videoAdNum;
    }
    public void setSnsType(String snsType) {
        this.snsType = snsType;
    }
}
