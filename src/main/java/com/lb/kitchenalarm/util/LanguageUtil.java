package com.lb.kitchenalarm.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * Switches the app's locale. attachBaseContext creates a new configuration context on Android N
 * and later, and updates the existing resources on older versions. PreferenceUtil stores "lang" as
 * 0 for Chinese and 1 for any other language.
 */
public class LanguageUtil {

    public static void applyLanguage(Context context, String languageType) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale targetLocale = SupportLanguageUtil.getSupportLanguage(languageType);
        // Below N, the locale only takes effect once updateConfiguration pushes it into the
        // resources. On N and later, it is set on the configuration object alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(targetLocale);
        } else {
            configuration.locale = targetLocale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }


    /**
     * 必须在Activity.attachBaseContext()方法中调用
     *
     * @param languageType 当该参数为空串时，将获取系统语言的偏好
     *                     当不为空串时，会根据该参数语言类型切换应用语言
     */
    public static Context attachBaseContext(Context context, String languageType) {
        // Returns early on N and later, so the preference writes below run only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createConfigurationResources(context, languageType);
        } else {
            applyLanguage(context, languageType);
        }
        Locale locale = context.getResources().getConfiguration().locale;
        // An empty languageType means the system choice, so the flag follows the locale just
        // applied. Otherwise it follows the request: "en" stores 1. languageType must not be null,
        // because equals is called on it.
        if(languageType.equals("")){
            int lang=locale.getLanguage().equals("zh")?0:1;
            PreferenceUtil.put("lang",lang);
        }else {
            int lang=languageType.equals("zh")?0:1;
            PreferenceUtil.put("lang",lang);
        }
        return context;
    }


    @TargetApi(Build.VERSION_CODES.N)
    private static Context createConfigurationResources(Context context, String languageType) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale targetLocale;
        // isEmpty also covers null. Only this branch writes the flag, so an explicit language on N
        // and later leaves the stored value unchanged.
        if (TextUtils.isEmpty(languageType)) {
            targetLocale = SupportLanguageUtil.getSystemPreferredLanguage();
            int lang=targetLocale.getLanguage().equals("zh")?0:1;
            PreferenceUtil.put("lang",lang);
            Log.i("zzz", ""+lang);
        } else {
            targetLocale = SupportLanguageUtil.getSupportLanguage(languageType);
        }
        configuration.setLocale(targetLocale);
        return context.createConfigurationContext(configuration);
    }

}
