package com.lb.kitchenalarm.util;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The languages the app has texts for: "zh" (simplified Chinese) and "en".
 */
public class SupportLanguageUtil {

    /** The locale of a supported type; any other type gets the system's preferred language. */
    public static Locale getSupportLanguage(String type) {
        if ("zh".equals(type)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        if ("en".equals(type)) {
            return Locale.ENGLISH;
        }
        return getSystemPreferredLanguage();
    }

    public static Locale getSystemPreferredLanguage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        }
        return Locale.getDefault();
    }
}
