package com.camera.software.rsix.util;

import android.app.Activity;

import java.util.List;

import g.b.a.d_2;
import g.b.a.j_2;

/**
 * Runtime permission request over XXPermissions.
 */
public final class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    private PermissionHelper() {
    }

    /**
     * Calls back only when every permission is granted; a denial does nothing.
     */
    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        j_2.l(activity).g(permissions).h(new d_2() {
            @Override
            public void a(List<String> granted, boolean all) {
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void b(List<String> denied, boolean never) {
            }
        });
    }
}
