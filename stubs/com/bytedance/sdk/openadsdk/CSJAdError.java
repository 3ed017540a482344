// Stand-in for the Pangle/CSJ ad error (com.bytedance.sdk.openadsdk, not served): code and message of a failed load.
package com.bytedance.sdk.openadsdk;

public final class CSJAdError {

    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
