/*
 * Relays rewarded-ad callbacks to MineTaskFragment. Show, failure and close each dismiss its
 * progress and video dialogs, and only close hands the reward result on.
 */
package com.symevik.keepmemo.ui.fragments

import ads.mediation.RewardAdListener

class AdCallback(private val fragment: MineTaskFragment) : RewardAdListener {

    override fun onShow(ecpm: String) {
        fragment.progressDialog.dismiss()

        fragment.videoDialog.dismiss()
    }

    override fun onFail() {
        fragment.progressDialog.dismiss()

        // 播放视频奖励失败的逻辑
        fragment.videoDialog.dismiss()
    }

    override fun onClick() {
        super.onClick()
    }

    override fun onClose(result: Boolean) {
        fragment.progressDialog.dismiss()

        // 播放视频奖励关闭的逻辑
        fragment.videoDialog.dismiss()

        // Both dialogs are already dismissed when the result handler runs.
        fragment.handleSpeedUpAdResult(result)
    }
}
