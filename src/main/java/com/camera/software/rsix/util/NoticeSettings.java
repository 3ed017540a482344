package com.camera.software.rsix.util;

import com.camera.software.rsix.App;

/**
 * Notice state set by the launcher, and the persisted "personalised recommendation" switch of the
 * settings screens.
 */
public final class NoticeSettings {

    /**
     * Notice interval in milliseconds.
     */
    public static long time = 0L;
    public static long userAction = 0L;
    public static long obstruction = 0L;
    public static boolean needLoadAd = false;

    private static final String SP_NAME = "notice_settings";
    private static final String KEY_RECOMMEND = "recommend";

    private NoticeSettings() {
    }

    public static boolean isRecommendEnabled() {
        return new SpUtils(App.getInstance(), SP_NAME).getBoolean(KEY_RECOMMEND, true);
    }

    public static void setRecommendEnabled(boolean enabled) {
        new SpUtils(App.getInstance(), SP_NAME).putBoolean(KEY_RECOMMEND, enabled);
    }
}
