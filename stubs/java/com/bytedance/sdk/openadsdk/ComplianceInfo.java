/* Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which no registry serves: never fills an ad. */
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface ComplianceInfo {
    String getAppName();

    String getAppVersion();

    String getDeveloperName();

    String getPrivacyUrl();

    Map<String, String> getPermissionsMap();

    String getPermissionUrl();

    String getFunctionDescUrl();
}
