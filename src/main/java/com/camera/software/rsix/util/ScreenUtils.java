/*
 * Reads sizes from the context's display metrics; the express variants convert pixels to dp by
 * dividing by density.
 */
package com.camera.software.rsix.util;

import android.content.Context;

/**
 * Screen sizes: pixels, and dp for express ad views.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getExpressWidth(Context context) {
        return getScreenWidth(context) / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Takes a height already in pixels, e.g. 1920 px at density 3 gives 640 dp.
     */
    public static float getExpressHeight(Context context, int screenHeight) {
        return screenHeight / context.getResources().getDisplayMetrics().density;
    }
}
