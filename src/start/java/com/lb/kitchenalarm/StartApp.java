/*
 * Drives the app from its launcher to the home screen as a first-time user, using Robolectric. It
 * clicks tvKnow twice to get past consent and the permission explanation, then grants every
 * permission that was requested. It waits for the welcome screen to start its next activity and
 * builds MainActivity from that intent. After each step, show lets the main looper run for a
 * second, prints the visible texts and renders the window into a PNG. If no vendor server answers
 * where RxService points, the home intent never comes and waitFor fails after ten seconds.
 */
package com.lb.kitchenalarm;

import static com.lb.kitchenalarm.TestSupport.click;
import static com.lb.kitchenalarm.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The start (scripts/start.sh): runs the app under Robolectric from its launcher as a first-time
 * user would, against the vendor server stand-in that the script started, and after each step
 * prints the screen's visible texts and saves a PNG of it in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-port-xhdpi")
public class StartApp {
    /**
     * A path relative to the working directory; a rerun overwrites any PNG with the same name.
     */
    private final File out = new File("target/start");

    @Test
    public void start() throws IOException {
        out.mkdirs();
        // Robolectric has no device id; the SDK signs its requests with one.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "start-device");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome, "1-consent");
        click(welcome, R.id.tvKnow);
        show(welcome, "2-permissions");
        click(welcome, R.id.tvKnow);
        // Reads the permissions the second tvKnow click actually asked for, so the grant below
        // always matches the request in names and count.
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        // Grants them both in the shadow package manager, so later permission checks pass, and in
        // the result below, which the welcome screen handles under request code 1.
        shadowOf(welcome.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        welcome.onRequestPermissionsResult(1, asked, granted);
        show(welcome, "3-splash");
        AtomicReference<Intent> home = new AtomicReference<>();
        // Each turn moves the clock 200 ms, so the splash delays run out in simulated time.
        // getNextStartedActivity consumes the intent, so the first one seen is held in home.
        waitFor("the home screen (is the vendor server stand-in running?)", 200,
                () -> {
                    home.set(shadowOf(welcome).getNextStartedActivity());
                    return home.get() != null;
                });
        // Passes the welcome screen's own intent, so any extras it set reach MainActivity.
        Activity main = Robolectric.buildActivity(MainActivity.class, home.get()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(main, "4-home");
    }

    private void show(Activity activity, String name) throws IOException {
        // Runs posted work and animations due within one simulated second, so the texts and
        // picture show the settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : TestSupport.texts(activity)) {
            // Folds line breaks so each view's text stays on one printed line.
            System.out.println("   " + text.replace('\n', ' '));
        }
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the root to the full display size, so the layout fills the whole
        // bitmap whatever size the window had.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   -> " + file.getPath());
    }
}
