/* Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which no registry serves: never fills an ad. */
package com.bytedance.sdk.openadsdk;

/**
 * Each setter ignores its argument, and build returns an empty config.
 */
public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder themeStatus(int themeStatus) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
