/*
 * Loads one express banner ad and places its view into a container the caller supplies, reporting
 * show, failure and close to a BannerAdListener. Both public loaders build the same slot, ask the
 * SDK for banner express ads and pass the first ad returned to a show helper. The helper registers
 * interaction callbacks, renders the ad and swaps its view into the container. The Activity and
 * Context variants differ in the handle they create the SDK loader from. Only the Activity path
 * can wire the dislike menu, because setDislikeCallback takes an Activity.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.List;

public class BannerAds {
    /**
     * The requested size keeps a 6:1 ratio using integer division: width 600 gives 600x100, and
     * width 5 gives 5x0.
     */
    private static AdSlot createBannerSlot(int width) {
        return new AdSlot.Builder()
                .setCodeId("103222205")
                .setImageAcceptedSize(width, width/6)
                .build();
    }

    public static void loadBanner(final Activity activity, int width, boolean showDislike, final ViewGroup container, final BannerAdListener listener) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative tadNative = adManager.createAdNative(activity);
        tadNative.loadBannerExpressAd(createBannerSlot(width), new TTAdNative.NativeExpressAdListener(){
            @Override
            public void onError(int i, String s) {
                // Load errors are logged with the SDK message and code, then reported to the
                // caller as onFail.
                Log.i("GMADNH","DDD:::bannerView:onError:::"+s+":::errorCode:::"+i);
                listener.onFail();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is shown. A null or empty list reports onFail.
                if(ads != null && ads.size() > 0) {
                    showExpressAd(activity, showDislike, ads.get(0), container, listener);
                } else {
                    listener.onFail();
                }
            }
        });
    }

    public static void loadBannerWithContext(final Context context, int width, boolean showDislike, final ViewGroup container, final BannerAdListener listener) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative tadNative = adManager.createAdNative(context);
        tadNative.loadBannerExpressAd(createBannerSlot(width), new TTAdNative.NativeExpressAdListener(){
            @Override
            public void onError(int i, String s) {
                Log.i("GMADNH","DDD:::bannerView:onError:::"+s+":::errorCode:::"+i);
                listener.onFail();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // As in loadBanner, only the first ad is used, and a null or empty list reports
                // onFail.
                if(ads != null && ads.size() > 0) {
                    showExpressAdWithContext(context, showDislike, ads.get(0), container, listener);
                } else {
                    listener.onFail();
                }
            }
        });
    }

    private static void showExpressAd(final Activity activity, boolean showDislike, final TTNativeExpressAd expressAd,
                                      final ViewGroup container, final BannerAdListener listener) {
        // A null ad or container ends the call quietly, so the listener receives no callback at
        // all in that case.
        if(expressAd == null || container == null) return;
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) { }

            @Override
            public void onAdShow(View view, int i) {
                // onShow receives the express view when the SDK reports display; it is the same
                // view that is added to the container below.
                final View adView = expressAd.getExpressAdView();
                listener.onShow(adView);
                MediationBaseManager mediationBaseManager = expressAd.getMediationManager();
                if(mediationBaseManager != null && mediationBaseManager.getShowEcpm() != null) {
                    MediationAdEcpmInfo showEcpm = mediationBaseManager.getShowEcpm();
                    String ecpm = showEcpm.getEcpm(); //渠道返回的信息
                    String sdkName = showEcpm.getSdkName(); //sdk名称
                    String slotId = showEcpm.getSlotId(); //代码位
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.i("GMADNH","DDD:::bannerView:onRenderFail:::"+s);
                listener.onFail();
            }

            @Override
            public void onRenderSuccess(View view, float ww, float wh) {
            }
        });

        // When the user picks a dislike reason, the banner is cleared from the container and the
        // caller is told through onClose. Cancelling leaves the ad in place.
        if(showDislike) {
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    container.removeAllViews();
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
        // render is called first, then the view is read and swapped in, replacing whatever the
        // container held. A null view leaves the container as it was.
        expressAd.render();
        View adView = expressAd.getExpressAdView();
        if(adView != null) {
            container.removeAllViews();
            container.addView(adView);
        }
    }

    private static void showExpressAdWithContext(final Context context, boolean showDislike, final TTNativeExpressAd expressAd,
                                         final ViewGroup container, final BannerAdListener listener) {
        if(expressAd == null || container == null) return;
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) { }

            @Override
            public void onAdShow(View view, int i) {
                final View adView = expressAd.getExpressAdView();
                listener.onShow(adView);
                MediationBaseManager mediationBaseManager = expressAd.getMediationManager();
                if(mediationBaseManager != null && mediationBaseManager.getShowEcpm() != null) {
                    MediationAdEcpmInfo showEcpm = mediationBaseManager.getShowEcpm();
                    String ecpm = showEcpm.getEcpm(); //渠道返回的信息
                    String sdkName = showEcpm.getSdkName(); //sdk名称
                    String slotId = showEcpm.getSlotId(); //代码位
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // Render failures here go to onFail without the log line that the Activity path
                // writes.
                listener.onFail();
            }

            @Override
            public void onRenderSuccess(View view, float ww, float wh) {
            }
        });
        // Same render-then-attach steps as showExpressAd, with no dislike callback set.
        expressAd.render();
        View adView = expressAd.getExpressAdView();
        if(adView != null) {
            container.removeAllViews();
            container.addView(adView);
        }
    }
}
