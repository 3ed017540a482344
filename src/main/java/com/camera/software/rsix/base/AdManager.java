/*
 * Decides whether ads may show, requests them through AdManagerHolder and places them:
 * interstitials go in the activity last passed to attach(), and banners go in a caller's
 * container. For interstitials, the optional next callback runs on the early-return, load-error
 * and show paths, so callers can chain their own work after the ad step.
 */
package com.camera.software.rsix.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.camera.software.rsix.util.AdManagerHolder;
import com.camera.software.rsix.util.AppConfig;
import com.camera.software.rsix.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Interstitial (full-screen video) and banner ads of the screens, through the Pangle SDK.
 */
public class AdManager {

    /**
     * Created lazily by getInstance() and kept for the life of the process, so every caller shares
     * one activity slot.
     */
    private static AdManager instance;
    /**
     * Held weakly so a finished activity can be collected; before any attach() it is empty, and
     * showInterstitial goes straight to next.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The activity the next interstitial is shown in.
     */
    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Requests an interstitial and shows it if one loads: when it is cached if waitForCache, else
     * as soon as it loads.
     */
    public void showInterstitial(boolean waitForCache) {
        showInterstitial(waitForCache, null);
    }

    /**
     * As showInterstitial(boolean), then runs next (if not null) once the ad is shown or none
     * comes; at once when ads are off.
     */
    public void showInterstitial(boolean waitForCache, Runnable next) {
        Activity current = activity.get();
        // If the activity has been collected, or any gate of isAdOn() fails, the request is
        // skipped and the caller's flow continues at once.
        if (current == null || !isAdOn()) {
            run(next);
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(AppConfig.getCodeId()).build();
        AdManagerHolder.getAdManager().createAdNative(current).loadFullScreenVideoAd(slot,
                new TTAdNative.FullScreenVideoAdListener() {
                    // Kept from the load callback because the cached callback carries no ad.
                    private TTFullScreenVideoAd ad;

                    @Override
                    public void onError(int code, String message) {
                        run(next);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        this.ad = ad;
                        // When not waiting, the ad is shown on load; the later cached callback
                        // then does nothing because waitForCache is false, so the ad shows only
                        // once.
                        if (!waitForCache) {
                            show(current, ad, next);
                        }
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        if (waitForCache && ad != null) {
                            show(current, ad, next);
                        }
                    }
                });
    }

    /**
     * Loads a banner into container when ads are on.
     */
    public void showBanner(ViewGroup container) {
        if (!isAdOn()) {
            return;
        }
        float width = ScreenUtils.getExpressWidth(container.getContext());
        // Height keeps a 600:90 ratio to width, e.g. 360 dp wide asks for 54 dp tall.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AppConfig.getCodeId())
                .setExpressViewAcceptedSize(width, width * 90 / 600)
                .build();
        AdManagerHolder.getAdManager().createAdNative(container.getContext()).loadBannerExpressAd(slot,
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // Only the first ad is placed; clearing the container first stops repeated
                        // calls from stacking banners.
                        if (!ads.isEmpty()) {
                            container.removeAllViews();
                            container.addView(ads.get(0).getExpressAdView());
                        }
                    }
                });
    }

    private static boolean isAdOn() {
        // The code id stays null until the package config is loaded, and SDK init must have
        // succeeded through AdManagerHolder.initAdSdk.
        return !AppConfig.closeAd && !TextUtils.isEmpty(AppConfig.getCodeId()) && TTAdSdk.isInitSuccess();
    }

    private static void show(Activity activity, TTFullScreenVideoAd ad, Runnable next) {
        // next runs as soon as the show call returns, not when the ad is closed.
        ad.showFullScreenVideoAd(activity);
        run(next);
    }

    private static void run(Runnable next) {
        if (next != null) {
            next.run();
        }
    }
}
