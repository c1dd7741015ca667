package com.example.yhbj.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings (logged-in user, region, head picture address) in one
 * SharedPreferences file.
 */
public class PerferencesUtil {
    private static final String NAME = "cme_config";
    private static PerferencesUtil instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PerferencesUtil(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context; a new application (e.g. a restarted process) gets a
     * new one.
     */
    public static synchronized PerferencesUtil getinstance(Context context) {
        // The application context is kept, so the instance holds no activity.
        Context appContext = context.getApplicationContext();
        // Falls back to the given context when there is no application context.
        if (appContext == null) {
            appContext = context;
        }
        // Compared by identity, so a different application context replaces the instance.
        if (instance == null || instance.context != appContext) {
            instance = new PerferencesUtil(appContext);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply() writes to disk in the background; reads right after already see the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every stored value (used on logout).
     */
    public void clear() {
        // Only clear is in this edit, so every key goes, the logged-in user included.
        preferences.edit().clear().apply();
    }
}
