/*
 * Loads a muted full-screen video ad and shows it over the given Activity once the video is
 * cached, with no callback to the caller. load requests the ad, and the SDK's cached callback that
 * carries the ad passes it to show. show registers an interaction listener and then displays the
 * ad. Load errors, close and completion events all stop here, so the caller cannot tell whether an
 * ad appeared.
 */
package ads.mediation;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class FullScreenVideoAds {
    private static AdSlot createSlot() {
        return new AdSlot.Builder()
                .setCodeId("102469989")
                .setOrientation(1) // 竖屏
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                        .setMuted(true)
                        .build()
                )
                .build();
    }

    public static void load(final Activity activity) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = adManager.createAdNative(activity);
        mTTAdNative.loadFullScreenVideoAd(createSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            // Only the cached callback that carries the ad triggers display, so the video is shown
            // after it is available locally rather than at first load.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                show(activity, ad);
            }
        });
    }

    private static void show(Activity activity, final TTFullScreenVideoAd ad) {
        // A null Activity or ad ends the call quietly.
        if(activity == null || ad == null) return;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                MediationBaseManager mediationBaseManager = ad.getMediationManager();
                if(mediationBaseManager != null && mediationBaseManager.getShowEcpm() != null) {
                    MediationAdEcpmInfo showEcpm = mediationBaseManager.getShowEcpm();
                    String ecpm = showEcpm.getEcpm(); //渠道返回的信息
                    String sdkName = showEcpm.getSdkName(); //sdk名称
                    String slotId = showEcpm.getSlotId(); //代码位
                }
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });

        // The interaction listener is already in place when showFullScreenVideoAd runs, so it is
        // set up before the ad appears.
        ad.showFullScreenVideoAd(activity);
    }
}
