// Stand-in for the Pangle/CSJ express (banner) ad (com.bytedance.sdk.openadsdk, not served); the stand-in loader never makes one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {

    View getExpressAdView();
}
