/*
 * Wraps one private SharedPreferences file, chosen by name when constructed, with int and boolean
 * getters that return the given default when the key is absent. The setters write through apply(),
 * which stores the change without waiting for the disk write.
 */
package com.camera.software.rsix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences file opened by name.
 */
public class SpUtils {

    private final SharedPreferences preferences;

    public SpUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
