/*
 * Loads a splash ad into a FrameLayout supplied by the caller and tells a SplashAdListener when
 * the ad fails or is dismissed. The container is hidden on a load or render failure, shown once
 * rendering succeeds, and hidden again when the ad closes. Callers can therefore leave the
 * container in their layout. The ad is displayed only from the render-success callback.
 */
package ads.mediation;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class SplashAds {
    private static AdSlot createSlot() {
        return new AdSlot.Builder()
                .setCodeId("102469988")
                .build();
    }

    public static void loadSplash(final Activity activity, final FrameLayout container, final SplashAdListener splashAdListener) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = adManager.createAdNative(activity);
        // The trailing 3500 is the load timeout in milliseconds passed to the SDK.
        mTTAdNative.loadSplashAd(createSlot(), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                container.setVisibility(View.GONE);
                splashAdListener.onFail();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                container.setVisibility(View.GONE);
                splashAdListener.onFail();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // The container is made visible before showSplashView attaches the ad to it.
                container.setVisibility(View.VISIBLE);

                showSplash(ad, container, splashAdListener);
            }
        }, 3500);
    }

    private static void showSplash(final CSJSplashAd splashAd, final FrameLayout container, final SplashAdListener splashAdListener) {
        // A null ad or container returns without calling the listener.
        if(splashAd == null || container == null) return;
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                MediationBaseManager mediationBaseManager = splashAd.getMediationManager();
                if(mediationBaseManager != null && mediationBaseManager.getShowEcpm() != null) {
                    MediationAdEcpmInfo showEcpm = mediationBaseManager.getShowEcpm();
                    String ecpm = showEcpm.getEcpm(); //渠道返回的信息
                    String sdkName = showEcpm.getSdkName(); //sdk名称
                    String slotId = showEcpm.getSlotId(); //代码位

                }
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                // closeType is ignored: every close hides the container and reports onAdDismiss.
                container.setVisibility(View.GONE);
                splashAdListener.onAdDismiss();
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
            }
        });

        splashAd.showSplashView(container);
    }
}
