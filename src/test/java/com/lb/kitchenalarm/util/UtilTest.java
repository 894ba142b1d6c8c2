/*
 * Robolectric tests that call the helpers CommonUtil, LanguageUtil, LightUtil and AnimUtil
 * directly with fixed input. They cover the digest, day gaps, English dates, the stored language,
 * torch blinking on a camera registered through ShadowCameraManager, and the rotation animation.
 */
package com.lb.kitchenalarm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

import java.time.Duration;
import java.util.Locale;

/**
 * The rules under the update check, the history header, the server's signs, the language, the
 * torch and the splash rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        // The widely published digest of abc pins the output to lower-case hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtil.md5("abc"));
        // A non-ASCII input pins the byte encoding to UTF-8.
        assertEquals("the server signs UTF-8", "bd29625b48354fa42e67ba1e017d9c92", CommonUtil.md5("鸡蛋"));
    }

    @Test
    public void gapCountIsWholeDaysAcrossMonthsAndYears() {
        // Leap February counts: Feb 26 to 29 is 4 days and March 1 to 6 is 6 more, giving 10. A
        // year change gives 1 plus 10, which is 11. A start after the end gives a negative count.
        assertEquals(10, CommonUtil.getGapCount("2020-02-25", "2020-03-06"));
        assertEquals(11, CommonUtil.getGapCount("2020-12-31", "2021-01-11"));
        assertEquals(-1, CommonUtil.getGapCount("2021-01-02", "2021-01-01"));
    }

    @Test
    public void datesInEnglishForTheHistoryHeader() {
        // Month and day may lack leading zeros; the output uses the short month name.
        assertEquals("May 1, 2020", CommonUtil.transToEnglish("2020-5-1"));
        assertEquals("Dec 31, 2019", CommonUtil.transToEnglish("2019-12-31"));
        // getTodays returns year, month and day separated by dashes.
        assertEquals(3, CommonUtil.getTodays().split("-").length);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void noStoredLanguageTakesTheSystemsAndStoresIt() {
        // With no stored lang and an empty code, the zh-rCN system locale is used and 0 is stored;
        // passing en forces English.
        PreferenceUtil.remove("lang");
        Context base = RuntimeEnvironment.getApplication();
        Context context = LanguageUtil.attachBaseContext(base, "");
        assertEquals("zh", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(0, PreferenceUtil.getInt("lang", -1));
        Context english = LanguageUtil.attachBaseContext(base, "en");
        assertEquals(Locale.ENGLISH, english.getResources().getConfiguration().getLocales().get(0));
        assertEquals("Egg", english.getString(com.lb.kitchenalarm.R.string.string_egg));
    }

    @Test
    public void torchBlinksAndEndsOff() {
        Context context = RuntimeEnvironment.getApplication();
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // A back-facing camera with a flash is registered as id 0 for LightUtil to use.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(back);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        ShadowCameraManager torch = shadowOf(cameras);
        torch.addCamera("0", back);
        // Two blinks at 500 ms: the torch is on after the first 500 ms, and after 1000 ms more the
        // sequence has ended with it off.
        LightUtil.lightShine(cameras, 2, 500, context);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(torch.getTorchMode("0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse("the last step leaves it off", torch.getTorchMode("0"));
    }

    @Test
    public void splashRotationHoldsItsLastFrame() {
        // A null view is enough to build the animation and check that it keeps its final frame.
        assertTrue(AnimUtil.rotate(RuntimeEnvironment.getApplication(), null, 360, 2000).getFillAfter());
    }
}
