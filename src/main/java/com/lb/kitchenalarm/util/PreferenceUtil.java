package com.lb.kitchenalarm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.kitchenalarm.application.App;

/**
 * The app's shared preferences. It reads the application itself, so it also works in field
 * initialisers and attachBaseContext, before an activity has a context of its own.
 */
public class PreferenceUtil {
    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("kitchen_alarm", Context.MODE_PRIVATE);
    }

    public static void put(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
