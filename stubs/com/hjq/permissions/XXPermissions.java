// Stand-in for XXPermissions (not served): runtime permission check and request;
// MANAGE_EXTERNAL_STORAGE goes through the all-files-access settings screen on API 30+.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    /** Request code of the settings screen opened by startPermissionActivity(). */
    public static final int REQUEST_CODE = 1025;

    private static int nextKey;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    /**
     * Requests the missing permissions of an androidx activity, then reports the granted ones
     * through onGranted() and the denied ones through onDenied().
     */
    public void request(OnPermissionCallback callback) {
        List<String> runtime = new ArrayList<>();
        boolean allFiles = false;
        for (String permission : permissions) {
            if (isPermissionGranted(context, permission)) {
                continue;
            }
            if (isAllFilesAccess(permission)) {
                allFiles = true;
            } else {
                runtime.addAll(runtimePermissions(permission));
            }
        }
        if (runtime.isEmpty() && !allFiles) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        ComponentActivity activity = (ComponentActivity) context;
        Runnable report = () -> report(activity, callback);
        Runnable afterRuntime = allFiles
                ? () -> launch(activity, new ActivityResultContracts.StartActivityForResult(), allFilesIntent(activity), report)
                : report;
        if (runtime.isEmpty()) {
            afterRuntime.run();
        } else {
            launch(activity, new ActivityResultContracts.RequestMultiplePermissions(), runtime.toArray(new String[0]), afterRuntime);
        }
    }

    private void report(Activity activity, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (isPermissionGranted(activity, permission)) {
                granted.add(permission);
                continue;
            }
            denied.add(permission);
            for (String runtime : runtimePermissions(permission)) {
                if (!isPermissionGranted(activity, runtime) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, runtime)) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    /**
     * Registers a one-shot launcher on the activity's result registry (works in any state, also
     * when already resumed), launches it and runs the next step when the result comes back.
     */
    private static <I, O> void launch(ComponentActivity activity, ActivityResultContract<I, O> contract, I input, Runnable next) {
        List<ActivityResultLauncher<I>> holder = new ArrayList<>(1);
        holder.add(activity.getActivityResultRegistry().register("XXPermissions#" + nextKey++, contract, result -> {
            holder.get(0).unregister();
            next.run();
        }));
        holder.get(0).launch(input);
    }

    /**
     * Opens the app's settings screen for the permissions (the all-files-access screen for
     * MANAGE_EXTERNAL_STORAGE); the activity gets the result with REQUEST_CODE.
     */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        boolean allFiles = false;
        for (String permission : permissions) {
            allFiles |= isAllFilesAccess(permission);
        }
        Intent intent = allFiles ? allFilesIntent(activity)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Whether every one of the permissions is granted.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        if (isAllFilesAccess(permission)) {
            return Environment.isExternalStorageManager();
        }
        for (String runtime : runtimePermissions(permission)) {
            if (ContextCompat.checkSelfPermission(context, runtime) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** MANAGE_EXTERNAL_STORAGE on API 30+, granted only on its settings screen. */
    private static boolean isAllFilesAccess(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** The runtime permissions that stand for a permission (storage read/write for MANAGE_EXTERNAL_STORAGE before API 30). */
    private static List<String> runtimePermissions(String permission) {
        if (isAllFilesAccess(permission)) {
            return Collections.emptyList();
        }
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Collections.singletonList(permission);
    }

    private static Intent allFilesIntent(Context context) {
        return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + context.getPackageName()));
    }
}
