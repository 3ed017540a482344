/*
 * Starts the ad SDK on the application context and exposes its manager, through which AdManager
 * creates ad loaders.
 */
package com.camera.software.rsix.util;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.camera.software.rsix.App;

/**
 * Pangle SDK set-up and access.
 */
public final class AdManagerHolder {

    private AdManagerHolder() {
    }

    /**
     * The app id is AppConfig.getKey(), which falls back to "1" until the package config supplies
     * a code id.
     */
    public static void initAdSdk(TTAdSdk.InitCallback callback) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AppConfig.getKey())
                .appName(AppConfig.getAppName())
                .build();
        TTAdSdk.init(App.getInstance(), config, callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
