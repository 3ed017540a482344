/*
 * Android application class that publishes itself through a static instance, installs MultiDex
 * when the base context is attached, and starts several libraries in onCreate. Two helpers build
 * storage path strings and log them through logDebug. getCacheTempPath reads the static instance,
 * so it only works once onCreate has run.
 */
package com.camera.software.rsix;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.camera.software.rsix.util.AppConfig;
import com.camera.software.rsix.util.AppInitializer;
import com.camera.software.rsix.util.FileNameHelper;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;
import com.zero.magicshow.MagicContext;

import androidx.multidex.MultiDex;

import org.litepal.LitePal;

/**
 * The suppression covers the hard-coded "/data/data/" path built in getCacheTempPath().
 */
@SuppressLint("SdCardPath")
public class App extends Application {

    private static final String logTag = App.class.getSimpleName();
    /**
     * Assigned in onCreate; getInstance() returns null before that.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * Joins all arguments with no separator into one debug line, so a null or empty array logs an
     * empty message.
     */
    private void logDebug(String... logs) {
        StringBuilder builder = new StringBuilder();
        if (logs != null && logs.length > 0) {
            for (String item : logs) {
                builder.append(item);
            }
        }
        Log.d(logTag, builder.toString());
    }

    /**
     * Uses instance rather than this, so calling it before onCreate throws a NullPointerException.
     */
    public String getCacheTempPath() {
        String path = "/data/data/" + instance.getPackageName() + "/cache/temp";
        logDebug("getCacheTempPath(): ", path, FileNameHelper.getFileName(path));
        return path;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the extra dex files are loaded before onCreate and any
        // library code it calls.
        MultiDex.install(this);
    }

    public String getImgPath() {
        // Result is the public Pictures directory followed by "/" and the app_name string, with no
        // trailing separator.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/" + getText(R.string.app_name);
        logDebug("getImgPath(): ", path, FileNameHelper.getFileName(path));
        return path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initializers below so getInstance() is already non-null while they run.
        instance = this;
        AppInitializer.init(this);
        QMUISwipeBackActivityManager.init(this);
        LitePal.initialize(this);
        UMConfigure.preInit(this, AppConfig.appKey, getString(R.string.channel));

        // Share the application instance with a library
        MagicContext.context = this;
    }
}
