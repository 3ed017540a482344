package com.camera.software.rsix.entity;

import java.util.Map;

/**
 * Reply of api/queryConfigByKey.
 */
public class AdConfigModel {

    private int code;
    /**
     * -1 leaves the decision to the channel entry of obj, 0 ads on, 1 ads off.
     */
    private int closeAd;
    private int vacation;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public Map<String, String> getObj() {
        return obj;
    }
}
