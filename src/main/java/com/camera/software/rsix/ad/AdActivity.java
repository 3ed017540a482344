package com.camera.software.rsix.ad;

import com.camera.software.rsix.base.BaseActivity;

/**
 * Base of the screens that show ads; the ad members (showInterstitialAd, showBanner) live in
 * base.BaseActivity.
 */
public abstract class AdActivity extends BaseActivity {
}
