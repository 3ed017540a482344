// Stand-in for the Pangle/CSJ ad error (com.bytedance.sdk.openadsdk, not served): a failed splash load.
package com.bytedance.sdk.openadsdk;

public final class CSJAdError {

    CSJAdError() {
    }
}
