/*
 * Pairs a reward tip id with its name, both stored as text. The fields are public, also have plain
 * getters and setters, and stay null until assigned.
 */
package com.symevik.keepmemo.bean;

public class RewardTipBean {
    public String rewardTipsId;
    public String rewardTipsName;

    public String getRewardTipsId() {
        return rewardTipsId;
    }

    public String getRewardTipsName() {
        return rewardTipsName;
    }

    public void setRewardTipsId(String rewardTipsId) {
        this.rewardTipsId = rewardTipsId;
    }

    public void setRewardTipsName(String rewardTipsName) {
        this.rewardTipsName = rewardTipsName;
    }
}
