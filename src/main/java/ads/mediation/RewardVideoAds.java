/*
 * Loads a reward video ad, shows it once cached, and relays show, click, close and failure to a
 * RewardAdListener, including whether the reward was granted. The static rewardVerified flag
 * carries the reward result from onRewardArrived to onAdClose, so every load in the process shares
 * it. Failures in loading or playback reset the flag, show a short toast and call onFail.
 */
package ads.mediation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class RewardVideoAds {
    /**
     * Written by onRewardArrived and the two failure callbacks, and read by onAdClose. Because it
     * is static, ad sessions that overlap share one value.
     */
    static boolean rewardVerified = false;

    private static AdSlot createSlot() {
        return new AdSlot.Builder()
                .setCodeId("102470349")
                .setOrientation(1) // 竖屏
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                        .setMuted(false)
                        .build()
                )
                .build();
    }

    public static void loadRewardVideo(final Activity activity, final RewardAdListener rewardAdListener) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = adManager.createAdNative(activity);
        mTTAdNative.loadRewardVideoAd(createSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                rewardVerified = false;
                Toast.makeText(activity, "抱歉，广告加载失败，请稍候再试...", Toast.LENGTH_SHORT).show();
                rewardAdListener.onFail();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            }

            @Override
            public void onRewardVideoCached() {
            }

            // Display waits for the cached callback that carries the ad, as in the full-screen
            // loader.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                showRewardVideo(activity, ad, rewardAdListener);
            }
        });
    }

    private static void showRewardVideo(Activity activity, final TTRewardVideoAd rewardVideoAd, final RewardAdListener rewardAdListener) {
        if(activity == null || rewardVideoAd == null) return;
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                MediationBaseManager mediationBaseManager = rewardVideoAd.getMediationManager();
                // onShow fires only when the mediation manager and its eCPM info are present, and
                // it carries the eCPM string. Without them the caller sees no show event.
                if(mediationBaseManager != null && mediationBaseManager.getShowEcpm() != null) {
                    MediationAdEcpmInfo showEcpm = mediationBaseManager.getShowEcpm();
                    String ecpm = showEcpm.getEcpm(); //渠道返回的信息
                    String sdkName = showEcpm.getSdkName(); //sdk名称
                    String slotId = showEcpm.getSlotId(); //代码位
                    rewardAdListener.onShow(ecpm);
                }
            }

            @Override
            public void onAdClose() {
                // Passes the last recorded result, e.g. true if onRewardArrived reported a valid
                // reward during this view.
                rewardAdListener.onClose(rewardVerified);
            }

            @Override
            public void onAdVideoBarClick() {
                rewardAdListener.onClick();
            }

            @Override
            public void onVideoError() {
                rewardVerified = false;
                Toast.makeText(activity, "抱歉，广告加载失败，请稍候再试...", Toast.LENGTH_SHORT).show();
                rewardAdListener.onFail();
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // The only place where a granted reward is recorded; onRewardVerify above is left
                // empty.
                rewardVerified = isRewardValid;
            }
        });

        rewardVideoAd.showRewardVideoAd(activity);
    }
}
