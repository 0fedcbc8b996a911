/*
 * Stand-in for the ad SDK's MMKV store (the real one is native code that cannot load here): the
 * app's shared "mmkv" preferences file, so the app's stores and this one meet on the same keys.
 */
package com.androidx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps values in the app's "mmkv" SharedPreferences file, which init must open before any other
 * call; a missing or wrongly typed value reads as the default, though getString gives any stored
 * value as text, and set(null) removes the key.
 */
public final class PlateMmkvUtils {
    private static SharedPreferences prefs;

    private PlateMmkvUtils() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        Object v = prefs.getAll().get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        Object v = prefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long def) {
        Object v = prefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        Object v = prefs.getAll().get(key);
        return v != null ? v.toString() : def;
    }

    public static void set(String key, Object value) {
        SharedPreferences.Editor e = prefs.edit();
        if (value == null) e.remove(key);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, value.toString());
        e.apply();
    }
}
