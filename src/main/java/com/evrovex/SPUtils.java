package com.evrovex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.android.UnionApplication;

/**
 * The app's SharedPreferences. Numbers are kept as text and read back from it; a missing key reads
 * "" as a string and 0 as a number.
 */
public class SPUtils {
    private static final String NAME = "sp_utils";

    private static SharedPreferences sp() {
        return UnionApplication.Instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static double getDouble(String key) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    public static void putDouble(String key, double value) {
        put(key, String.valueOf(value));
    }

    public static long getLong(String key) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }
}
