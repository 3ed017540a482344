// Stand-in for the Pangle/CSJ full-screen video ad (com.bytedance.sdk.openadsdk, not served); the stand-in loader never makes one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {

    void showFullScreenVideoAd(Activity activity);
}
