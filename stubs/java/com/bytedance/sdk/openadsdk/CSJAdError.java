/* Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which no registry serves: never fills an ad. */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + ": " + msg;
    }
}
