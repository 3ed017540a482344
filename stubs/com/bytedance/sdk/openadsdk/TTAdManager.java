// Stand-in for the Pangle/CSJ ad manager (com.bytedance.sdk.openadsdk, not served): makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
