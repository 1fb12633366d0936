/*
 * Static holder for one SharedPreferences object. load must run before saveEmail or saveName,
 * because those use the object directly, while the getters fall back to empty strings. Each save
 * uses commit, so the value is written before the call returns.
 */
package com.velmeria.utils;

import android.content.SharedPreferences;

/**
 * Keeps the "velmeriaPrefs" preferences that SplashScreen hands in, and the orderer's email and
 * name stored there.
 */
public class PrefsLoader {

    private static SharedPreferences preferences;

    public static void load(SharedPreferences prefs) {
        preferences = prefs;
    }

    public static void saveEmail(String email) {
        preferences.edit().putString("email", email).commit();
    }

    public static void saveName(String name) {
        preferences.edit().putString("name", name).commit();
    }

    /**
     * Returns "" when nothing is saved yet, or when no preferences were loaded.
     */
    public static String getEmail() {
        return preferences == null ? "" : preferences.getString("email", "");
    }

    public static String getName() {
        return preferences == null ? "" : preferences.getString("name", "");
    }
}
