/*
 * Gives the app one place to start the ad SDK and request splash, banner, feed, full-screen and
 * reward ads, and passes each request to a helper class for that format. Most load methods first
 * read the ad switch from PreferenceStore. When the switch is off they skip the request and, where
 * a listener is given, answer at once with a dismiss, fail or close callback. The feed and
 * full-screen paths also keep per-instance timestamps that limit requests to one per 15 seconds.
 * init hands the context to SdkInitializer, which configures and starts the SDK that every load
 * method then reaches through TTAdSdk.getAdManager.
 */
package ads.mediation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.coin.PreferenceStore;

public class AdManager {
    private final String logTag = "CSJAdMHolder-" + "TT_AD_SDK" + ":";
    /**
     * Time in ms of the last feed request that passed the throttle. Starting at 0 lets the first
     * call through, since the current epoch time is far above 15000.
     */
    private long lastFeedLoadTime = 0;
    private long lastFullScreenLoadTime = 0;

    /**
     * Lazy holder: the JVM creates the single AdManager when getInstance first touches Holder, and
     * class initialization is thread-safe, so no locking is needed.
     */
    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static AdManager instance = new AdManager();

        public static AdManager getInstance() {
            return instance;
        }
    }

    private void initSdk(Context context) {
        SdkInitializer.init(context);
    }

    public static AdManager getInstance() {
        return AdManager.Holder.getInstance();
    }

    public void init(Context context) {
        initSdk(context);
    }

    /**
     * Reward-video loads bypass both the ad switch and the throttle; this method and the next two
     * pass the same arguments to the same loader.
     */
    public void loadRewardVideoOnce(Activity activity, RewardAdListener rewardAdListener) {
        RewardVideoAds.loadRewardVideo(activity, rewardAdListener);
    }

    public void loadRewardVideoAgain(Activity activity, RewardAdListener rewardAdListener) {
        RewardVideoAds.loadRewardVideo(activity, rewardAdListener);
    }

    public void loadSplash(final FrameLayout container, final Activity activity, final SplashAdListener splashAdListener) {
        // With ads switched off the splash counts as dismissed, so the caller carries on as if the
        // ad had closed.
        if(!PreferenceStore.INSTANCE.getIsAdFlag()) {
            splashAdListener.onAdDismiss();
            return ;
        }
        SplashAds.loadSplash(activity, container, splashAdListener);
    }

    public void loadBanner(final Activity activity, int width, boolean showDislike, final ViewGroup container, BannerAdListener bannerAdListener) {
        if(!PreferenceStore.INSTANCE.getIsAdFlag()) {
            return ;
        }
        BannerAds.loadBanner(activity, width, showDislike, container, bannerAdListener);
    }

    public void loadBannerWithContext(Context context, int width, boolean showDislike, ViewGroup container, BannerAdListener bannerAdListener) {
        if(!PreferenceStore.INSTANCE.getIsAdFlag()) {
            return ;
        }
        BannerAds.loadBannerWithContext(context, width, showDislike, container, bannerAdListener);
    }

    public void loadRewardVideo(Activity activity, RewardAdListener rewardAdListener) {
        RewardVideoAds.loadRewardVideo(activity, rewardAdListener);
    }

    public void loadFeed(Activity activity, int width, final InterstitialAdListener interstitialAdListener) {
        if(!PreferenceStore.INSTANCE.getIsAdFlag()) {
            interstitialAdListener.onFail();
            return ;
        }
        // Throttle example: last load at 100000 ms and a call at 110000 gives 10000 < 15000, so it
        // fails. At 115000 the gap is 15000, which is not below the limit, so the load goes ahead.
        // A throttled call leaves the timestamp unchanged.
        if(System.currentTimeMillis()-lastFeedLoadTime < 15*1000) {
            interstitialAdListener.onFail();
            return;
        }
        // The timestamp is set before the asynchronous load starts, so a load that later fails
        // still blocks the next 15 seconds.
        lastFeedLoadTime = System.currentTimeMillis();
        FeedAds.loadFeedAd2("102470350", width, false, activity, interstitialAdListener);
    }

    public void loadFeedWithContext(Context context, int width, final InterstitialAdListener interstitialAdListener) {
        // Unlike loadFeed, this variant and loadFeedInterstitial report onClose rather than onFail
        // when ads are off, and they apply no throttle.
        if(!PreferenceStore.INSTANCE.getIsAdFlag()) {
            interstitialAdListener.onClose();
            return ;
        }
        FeedAds.loadFeedAdWithContext("103224017", width, context, interstitialAdListener);
    }

    public void loadFeedInterstitial(Activity activity, int width, final InterstitialAdListener interstitialAdListener) {
        if(!PreferenceStore.INSTANCE.getIsAdFlag()) {
            interstitialAdListener.onClose();
            return ;
        }
        FeedAds.loadFeedAd2("103224017", width, false, activity, interstitialAdListener);
    }

    public void loadFullScreenVideo(Activity activity) {
        if(!PreferenceStore.INSTANCE.getIsAdFlag()) {
            return ;
        }
        // Same 15-second throttle as loadFeed with its own timestamp. A skipped call gives no
        // signal, since this method takes no listener.
        if(System.currentTimeMillis()-lastFullScreenLoadTime < 15*1000) {
            return;
        }
        lastFullScreenLoadTime = System.currentTimeMillis();
        FullScreenVideoAds.load(activity);
    }
}
