package com.camera.software.rsix.util;

import com.camera.software.rsix.App;
import com.camera.software.rsix.R;

import rxhttp.wrapper.param.RxHttp;

/**
 * Application-wide setup run from App.onCreate().
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(App app) {
        // Every request path (api/queryConfigByKey, api/getPolicy) is relative to this URL.
        RxHttp.setBaseUrl(app.getString(R.string.base_url));
    }
}
