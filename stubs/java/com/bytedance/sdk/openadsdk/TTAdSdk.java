/* Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which no registry serves: never fills an ad. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config) {
    }

    /** Start always succeeds, so the app goes on; the loads then never fill. */
    public static void start(Callback callback) {
        if (callback != null) callback.success();
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
