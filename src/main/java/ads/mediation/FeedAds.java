/*
 * Loads one feed ad for a given code ID and hands its rendered view to an InterstitialAdListener,
 * which decides where to show it. Both loaders build a muted single-ad slot and request feed ads
 * from the SDK. They keep the first result in a field of the anonymous load listener so the nested
 * render listener can read it. The view is passed on only after rendering succeeds; load errors,
 * an empty result and render failures all become onFail. loadFeedAd2 also lets the user close the
 * ad through the dislike menu.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import java.util.List;
import java.util.Map;

public class FeedAds {
    /**
     * Each request asks for exactly one ad, which matches the callbacks below using only the first
     * list entry. Mediated ads start muted.
     */
    private static AdSlot createSlot(String codeId, int width) {
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, 0)
                .setAdCount(1)
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                        .setMuted(true)
                        .build()
                )
                .build();
    }

    /**
     * hideDislike=true suppresses the dislike menu. Both AdManager calls pass false, so their feed
     * ads can be closed by the user.
     */
    public static void loadFeedAd2(String codeId, int width, final boolean hideDislike, final Activity context, final InterstitialAdListener listener) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        mTTAdNative.loadFeedAd(createSlot(codeId, width), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onFail();
            }

            // Set in onFeedAdLoad before render and read back in onRenderSuccess. The null check
            // there covers a render callback that arrives with no ad stored.
            private TTFeedAd feedAd;
            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Only the first ad is used. A null or empty list is logged and reported as onFail
                // to the listener.
                if (list != null && list.size() > 0) {
                    feedAd = list.get(0);
                    // The render listener is attached before render() is called, so this render's
                    // success or failure reaches the caller.
                    feedAd.setExpressRenderListener(new MediationExpressRenderListener() {
                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            listener.onFail();
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                            // The caller gets the ad's own view from getAdView, not the view
                            // argument of this callback.
                            if(feedAd != null) {
                                final View adView = feedAd.getAdView();
                                listener.onShow(adView);
                            }
                        }
                    });
                    final ComplianceInfo complianceInfo = feedAd.getComplianceInfo();
                    // Picking a dislike reason reports onClose. The ad view stays wherever the
                    // caller put it, since this class never attaches or removes it.
                    if(!hideDislike) {
                        feedAd.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int i, String s, boolean b) {
                                listener.onClose();
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onShow() {
                            }
                        });
                    }
                    // render() starts the process that ends in onRenderSuccess or onRenderFail;
                    // without it the caller never receives a view.
                    feedAd.render();
                    if (complianceInfo != null) {
                        String appName = complianceInfo.getAppName();
                        String appVersion = complianceInfo.getAppVersion();
                        String developerName = complianceInfo.getDeveloperName();
                        String privacyUrl = complianceInfo.getPrivacyUrl();
                        Map<String, String> permissionsMap = complianceInfo.getPermissionsMap();
                        String permissionUrl = complianceInfo.getPermissionUrl();
                        String functionDescUrl = complianceInfo.getFunctionDescUrl();
                    }
                } else {
                    Log.i("GMADNH", "DDD:::onFeedAdLoad:erro:");
                    listener.onFail();
                }
            }
        });
    }

    /**
     * Context variant: same slot and render flow as loadFeedAd2, but with no dislike menu, since
     * setDislikeCallback takes an Activity.
     */
    public static void loadFeedAdWithContext(String codeId, int width, final Context context, final InterstitialAdListener listener) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        mTTAdNative.loadFeedAd(createSlot(codeId, width), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onFail();
            }

            private TTFeedAd feedAd;
            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list != null && list.size() > 0) {
                    feedAd = list.get(0);
                    feedAd.setExpressRenderListener(new MediationExpressRenderListener() {
                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            listener.onFail();
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                            if(feedAd != null) {
                                final View adView = feedAd.getAdView();
                                listener.onShow(adView);
                            }
                        }
                    });
                    final ComplianceInfo complianceInfo = feedAd.getComplianceInfo();
                    // As above, the ad's view reaches the caller only through onRenderSuccess
                    // after this call.
                    feedAd.render();
                    if (complianceInfo != null) {
                        String appName = complianceInfo.getAppName();
                        String appVersion = complianceInfo.getAppVersion();
                        String developerName = complianceInfo.getDeveloperName();
                        String privacyUrl = complianceInfo.getPrivacyUrl();
                        Map<String, String> permissionsMap = complianceInfo.getPermissionsMap();
                        String permissionUrl = complianceInfo.getPermissionUrl();
                        String functionDescUrl = complianceInfo.getFunctionDescUrl();
                    }
                } else {
                    // A null or empty result is logged and reported as onFail, the same as a load
                    // error.
                    Log.i("GMADNH", "DDD:::onFeedAdLoad:erro:");
                    listener.onFail();
                }
            }
        });
    }
}
