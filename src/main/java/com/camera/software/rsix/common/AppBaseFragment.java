package com.camera.software.rsix.common;

import com.camera.software.rsix.base.AdManager;
import com.camera.software.rsix.base.BaseFragment;

/**
 * Fragment base with the interstitial step: startLazyLoad() runs it for the host activity, then
 * onLazyLoad().
 */
public abstract class AppBaseFragment extends BaseFragment {

    /**
     * Runs the interstitial step (straight on with ads off or no ad loaded), then onLazyLoad().
     */
    protected void startLazyLoad() {
        AdManager adManager = AdManager.getInstance();
        adManager.attach(activity);
        adManager.showInterstitial(false, this::onLazyLoad);
    }

    /**
     * The fragment's action after the interstitial step.
     */
    protected void onLazyLoad() {
    }
}
