/*
 * Wraps one XXPermissions request so callers only supply a success action. The action fires when
 * every requested permission is granted; partial grants and denials end the flow silently.
 */
package com.camera.software.rsix.util;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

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
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // all is false on a partial grant, so nothing runs until a later request grants
                // the rest.
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
            }
        });
    }
}
