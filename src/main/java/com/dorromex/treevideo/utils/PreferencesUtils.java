package com.dorromex.treevideo.utils;

import android.content.Context;

/**
 * Reads the app's preferences: the same file LoginUtils writes (key "token" is the login token).
 */
public final class PreferencesUtils {

    private PreferencesUtils() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(LoginUtils.PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
