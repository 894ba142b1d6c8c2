package com.lb.kitchenalarm.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The rules under the update check, the history header, the server's signs and the language. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtil.md5("abc"));
        assertEquals("the server signs UTF-8", "bd29625b48354fa42e67ba1e017d9c92", CommonUtil.md5("鸡蛋"));
    }

    @Test
    public void gapCountIsWholeDaysAcrossMonthsAndYears() {
        assertEquals(10, CommonUtil.getGapCount("2020-02-25", "2020-03-06"));
        assertEquals(11, CommonUtil.getGapCount("2020-12-31", "2021-01-11"));
        assertEquals(-1, CommonUtil.getGapCount("2021-01-02", "2021-01-01"));
    }

    @Test
    public void datesInEnglishForTheHistoryHeader() {
        assertEquals("May 1, 2020", CommonUtil.transToEnglish("2020-5-1"));
        assertEquals("Dec 31, 2019", CommonUtil.transToEnglish("2019-12-31"));
        assertEquals(3, CommonUtil.getTodays().split("-").length);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void noStoredLanguageTakesTheSystemsAndStoresIt() {
        PreferenceUtil.remove("lang");
        Context base = RuntimeEnvironment.getApplication();
        Context context = LanguageUtil.attachBaseContext(base, "");
        assertEquals("zh", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(0, PreferenceUtil.getInt("lang", -1));
        Context english = LanguageUtil.attachBaseContext(base, "en");
        assertEquals(Locale.ENGLISH, english.getResources().getConfiguration().getLocales().get(0));
        assertEquals("Egg", english.getString(com.lb.kitchenalarm.R.string.string_egg));
    }
}
