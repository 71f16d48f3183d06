/*
 * Configures and starts the ad SDK with mediation on, debug off and single-process mode. The
 * custom controller answers the SDK's questions about data access. Phone state, location and
 * external writes are decided by AppHelper, the Android ID is refused, Wi-Fi state is allowed, and
 * the privacy config neither limits personalized ads nor enables programmatic recommendation. init
 * calls TTAdSdk.init with this config and then TTAdSdk.start.
 */
package ads.mediation;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import app.coin.AppHelper;

public class SdkInitializer {
    private static TTAdConfig createConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useMediation(true)
                .debug(false)
                .appName("SampleApp_android")
                .themeStatus(0)
                .supportMultiProcess(false)
                .customController(createCustomController())
                .build();
    }

    private static TTCustomController createCustomController() {
        return new TTCustomController() {
            // 是否允许sdk获取手机状态信息
            @Override
            public boolean isCanUsePhoneState() {
                // Each query asks AppHelper afresh; nothing is cached here. The location and
                // external-write checks below work the same way.
                return AppHelper.Companion.isCanUsePhoneState();
            }

            // 是否允许sdk获取位置信息
            @Override
            public boolean isCanUseLocation() {
                return AppHelper.Companion.isCanUseLocation();
            }

            // 不允许sdk获取AndroidId
            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return AppHelper.Companion.isCanUseWriteExternal();
            }

            // 个性化广告的隐私设置
            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return false;
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return false;
                    }
                };
            }
        };
    }

    /************* Start TTSDK *************/
    public static void init(Context context) {
        // The configuration is registered before start is called. Both start callbacks are empty,
        // so a failed start is not reported anywhere.
        TTAdSdk.init(context, createConfig(context));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int i, String s) {
            }
        });
    }
    /************* End TTSDK *************/
}
