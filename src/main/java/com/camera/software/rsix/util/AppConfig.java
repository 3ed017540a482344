package com.camera.software.rsix.util;

import android.text.TextUtils;

import com.camera.software.rsix.App;
import com.camera.software.rsix.R;

/**
 * Ad and store settings fetched by the launcher. The state is static, so the launcher's switches
 * reach every screen for the life of the process.
 */
public final class AppConfig {

    /**
     * True turns every ad off.
     */
    public static boolean closeAd = false;
    /**
     * The ad type from the config: 2 shows an interstitial before the banner on the main screen.
     */
    public static int vacation = 0;
    /**
     * Umeng app key.
     */
    public static String appKey = "";

    private static String appName;
    private static String huaweiKey;
    private static String vivoKey;
    private static String xiaomiKey;
    private static String oppoKey;
    private static String threeKey;

    private AppConfig() {
    }

    /**
     * The key sent to api/queryConfigByKey: the current channel's code id once the package config
     * has supplied it, else "1".
     */
    public static String getKey() {
        String codeId = getCodeId();
        return TextUtils.isEmpty(codeId) ? "1" : codeId;
    }

    /**
     * The per-store key of the channel this build is for (R.string.channel); null until the
     * package config has been loaded.
     */
    public static String getCodeId() {
        switch (App.getInstance().getString(R.string.channel)) {
            case "huawei":
                return huaweiKey;
            case "vivo":
                return vivoKey;
            case "xiaomi":
                return xiaomiKey;
            case "oppo":
                return oppoKey;
            default:
                return threeKey;
        }
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        AppConfig.appName = appName;
    }

    public static void setHuaweiKey(String huaweiKey) {
        AppConfig.huaweiKey = huaweiKey;
    }

    public static void setVivoKey(String vivoKey) {
        AppConfig.vivoKey = vivoKey;
    }

    public static void setXiaomiKey(String xiaomiKey) {
        AppConfig.xiaomiKey = xiaomiKey;
    }

    public static void setOppoKey(String oppoKey) {
        AppConfig.oppoKey = oppoKey;
    }

    public static void setThreeKey(String threeKey) {
        AppConfig.threeKey = threeKey;
    }
}
