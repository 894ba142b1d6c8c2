package com.lb.kitchenalarm.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.lb.kitchenalarm.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CommonUtil {

    /** Lower-case hex md5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The installed version code, 0 if the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getAppIcon() {
        return R.mipmap.ic_launcher;
    }

    /** Whole days from start to end, both yyyy-MM-dd; negative when end comes first. */
    public static int getGapCount(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            long millis = format.parse(end).getTime() - format.parse(start).getTime();
            // Rounded, so that a daylight-saving hour does not cost a day.
            return Math.round(millis / (float) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static int dpToPx(Resources resources, int dp) {
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    /** Today as year-month-day without leading zeros, such as 2020-5-1. */
    public static String getTodays() {
        return new SimpleDateFormat("yyyy-M-d", Locale.US).format(new Date());
    }

    /** A year-month-day date in English, such as May 1, 2020 for 2020-5-1. */
    public static String transToEnglish(String date) {
        try {
            Date day = new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date);
            return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(day);
        } catch (ParseException e) {
            return date;
        }
    }
}
